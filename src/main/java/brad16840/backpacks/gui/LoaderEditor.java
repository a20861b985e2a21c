package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.BlockSelector;

import java.util.ArrayList;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Edits what a backpack collects and resupplies: items picked in the BlockSelector are added to
 * (or, when listed, removed from) the list shown, a right-click on a listed item removes it, and
 * the buttons flip the switches. The client changes its copy of the data and sends the change;
 * the server makes the same change to its data, which it keeps.
 */
public class LoaderEditor extends StackableContainer implements BlockSelector.Listener {

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/chest.png");

	private String uuid;
	private String name;
	/** "collect" or "replenish": the list shown (client) */
	private String list = "collect";
	private InventoryBasic inventory = new InventoryBasic("", false, 27);
	/** the list's key of each shown slot */
	private ArrayList<String> keys = new ArrayList<String>();
	private boolean shownOnClient;

	/** tag is the data when opened; it is looked up again each time, as the client's copy is replaced by updates. */
	public LoaderEditor(String uuid, NBTTagCompound tag, String name)
	{
		super(176, 144);
		this.uuid = uuid;
		this.name = name;
	}

	/**
	 * Sets (value true) or removes a key of the backpack's data, or of its list when list is not
	 * empty; needs permission level 2.
	 */
	public static boolean change(EntityPlayer player, String id, String list, String key, boolean value)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(player, id);
		if (tag == null || !data.hasRequiredPermission(player, id, 2))
		{
			UniqueItemData.permissionError("modify", Backpack.name).log(player);
			return false;
		}
		if (!list.isEmpty())
		{
			if (!tag.func_150297_b(list, 10))
			{
				tag.func_74782_a(list, new NBTTagCompound());
			}
			tag = tag.func_74775_l(list);
		}
		if (value)
		{
			tag.func_74757_a(key, true);
		}
		else
		{
			tag.func_82580_o(key);
		}
		data.markItemDirty(id);
		return true;
	}

	private NBTTagCompound getData(EntityPlayer player)
	{
		NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(uuid, false);
		return tag == null ? new NBTTagCompound() : tag;
	}

	/** Shows the items of the current list, in key order. */
	private void fill(EntityPlayer player)
	{
		NBTTagCompound tag = getData(player).func_74775_l(list);
		keys.clear();
		for (String key : new TreeSet<String>(tag.func_150296_c()))
		{
			if (key.equals("exclude") || key.equals("collect-paused") || keys.size() == 27)
			{
				continue;
			}
			String[] parts = key.split("@");
			Item item = Item.func_111206_d(parts[0].replace("+", ":"));
			if (item != null)
			{
				inventory.func_70299_a(keys.size(), new ItemStack(item, 1, parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
				keys.add(key);
			}
		}
		for (int i = keys.size(); i < 27; i++)
		{
			inventory.func_70299_a(i, ItemStack.field_190927_a);
		}
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// the client shows the editor once the server has it
		if (!player.field_70170_p.field_72995_K && !shownOnClient)
		{
			shownOnClient = true;
			Common.channel.sendToPlayer(player, new PacketHandler.OpenLoaderEditor(uuid, name));
		}
		fill(player);
		for (int i = 0; i < 27; i++)
		{
			addSlotToContainer(ContainerStack.ContainerSection.CHEST, new BlockSelector.GhostSlot(this, player, inventory, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
		}
		return true;
	}

	/** client: changes the data here and on the server */
	private void edit(EntityPlayer player, String list, String key, boolean value)
	{
		if (change(player, uuid, list, key, value))
		{
			Common.channel.sendToServer(new PacketHandler.EditLoader(uuid, list, key, value));
		}
		fill(player);
		gui.func_73866_w_();
	}

	@Override
	public void itemSelected(EntityPlayer player, ItemStack stack, boolean exactDamage)
	{
		String key = UniqueItem.getDescriptor(stack.func_77973_b()).replace(":", "+") + (exactDamage ? "@" + stack.func_77952_i() : "");
		edit(player, list, key, !getData(player).func_74775_l(list).func_74764_b(key));
	}

	/** A right-click on a listed item removes it. */
	@Override
	public boolean customRightClick(EntityPlayer player, int slotId, boolean holdingShift)
	{
		int index = container.func_75139_a(slotId).getSlotIndex();
		if (isClient() && index < keys.size())
		{
			edit(player, list, keys.get(index), false);
		}
		return true;
	}

	@SideOnly(Side.CLIENT)
	private String onOff(String key, boolean on)
	{
		return I18n.func_135052_a(key) + ": " + I18n.func_135052_a(on ? "gui.backpackloader.on" : "gui.backpackloader.off");
	}

	@SideOnly(Side.CLIENT)
	private void addSwitch(final EntityPlayer player, int id, final String list, final String key)
	{
		final boolean on = (list.isEmpty() ? getData(player) : getData(player).func_74775_l(list)).func_74767_n(key);
		gui.addButton(new ContainerButton(id, 2 + (id % 2) * 86, 78 + (id / 2) * 22, 86, 20, onOff("gui.backpackloader." + key, on), new ContainerStack.Callback() {
			@Override public void call() {
				edit(player, list, key, !on);
			}
		}, 68));
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		final EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
		gui.addButton(new ContainerButton(0, 2, 78, 86, 20, I18n.func_135052_a("gui.backpackloader." + list), new ContainerStack.Callback() {
			@Override public void call() {
				list = list.equals("collect") ? "replenish" : "collect";
				fill(player);
				gui.func_73866_w_();
			}
		}, 68));
		addSwitch(player, 1, list, "exclude");
		addSwitch(player, 2, "", "filtered");
		addSwitch(player, 3, "", "fillExisting");
		addSwitch(player, 4, "", "autoCollectAll");
		// closes the selector and the editor
		gui.addButton(new ContainerButton(5, 88, 122, 86, 20, I18n.func_135052_a("gui.done"), new ContainerStack.Callback() {
			@Override public void call() {
				gui.closeContainer(1);
				gui.closeContainer(0);
			}
		}, 68));
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, I18n.func_135052_a("gui.backpackloader.title", name)).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		drawPanel(texture, 0, 78);
	}

	@Override
	public int getSlotCount()
	{
		return 27;
	}

	@Override
	public int getRowSize()
	{
		return 9;
	}
}
