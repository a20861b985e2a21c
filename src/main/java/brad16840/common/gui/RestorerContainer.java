package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The restorer's list of the items of its type that the player may edit. A choice shows the item
 * in the view section (the other stack) on both sides: here on the client, through
 * CreateRestorerView on the server. Restoring turns the restorer in the player's slot into the
 * chosen item.
 */
public class RestorerContainer extends EmptyContainer {

	public interface ItemRestorer
	{
		void restore(EntityPlayer player, ItemStack stack, World world);
		String getType();
	}

	private static final int ROWS = 5;
	private final String type;
	private final int slot;
	/** the chosen item's id, null while nothing is chosen */
	private String selected;
	private int page;

	public RestorerContainer(String type, int slot)
	{
		this.type = type;
		this.slot = slot;
		guiWidth = 176;
		guiHeight = 18 + ROWS * 20 + 28;
	}

	private boolean mayRestore(EntityPlayer player, String id)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(id, false);
		return tag != null && type.equals(tag.func_74775_l("inventory").func_74779_i("container-type")) && data.hasRequiredPermission(player, id, 2);
	}

	/** the ids the player may restore, sorted */
	private ArrayList<String> list(EntityPlayer player)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (String id : UniqueItemData.get(player.field_70170_p).items.keySet())
		{
			if (mayRestore(player, id))
			{
				ids.add(id);
			}
		}
		Collections.sort(ids);
		return ids;
	}

	/** Shows the item in the view section, on the side this runs on. */
	public void choose(EntityPlayer player, String id)
	{
		StackableContainer view = mayRestore(player, id) ? ((UniqueItem.ViewableItem)UniqueItem.containerItems.get(type)).viewItem(player, id, slot) : null;
		if (view == null)
		{
			return;
		}
		selected = id;
		int viewStack = 1 - stackId;
		if (container.stacks[viewStack].size() > 1)
		{
			container.closeContainer(player, viewStack);
		}
		container.addContainer(player, viewStack, view);
	}

	/** Server: the restorer in the player's slot becomes the chosen item (its data gives it its colour and name). */
	public void restore(EntityPlayer player)
	{
		ItemStack stack = player.field_71071_by.func_70301_a(slot);
		if (Common.disableItemRestorers || selected == null || !mayRestore(player, selected)
				|| !(stack.func_77973_b() instanceof ItemRestorer) || !((ItemRestorer)stack.func_77973_b()).getType().equals(type))
		{
			return;
		}
		ItemStack item = new ItemStack(UniqueItem.containerItems.get(type));
		UniqueItem.setIdentifier(player, item, selected);
		player.field_71071_by.func_70299_a(slot, item);
		ContainerStack.closeScreen(player);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons()
	{
		for (int i = 0; i < ROWS; i++)
		{
			gui.addButton(new RowButton(i));
		}
		int y = 20 + ROWS * 20;
		gui.addButton(new ContainerButton(ROWS, 8, y, 20, 20, "<", () -> page = Math.max(0, page - 1), 0));
		ContainerButton restore = new ContainerButton(ROWS + 1, 30, y, 116, 20, I18n.func_135052_a("gui.restorer.restore"),
				() -> Common.channel.sendToServer(new PacketHandler.CreateRestorerView(selected, true)), 0);
		restore.field_146124_l = selected != null;
		gui.addButton(restore);
		gui.addButton(new ContainerButton(ROWS + 2, 148, y, 20, 20, ">", () -> {
			if ((page + 1) * ROWS < list(Minecraft.func_71410_x().field_71439_g).size())
				page++;
		}, 0));
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, I18n.func_135052_a("gui.restorer.title")).truncateString(guiWidth - 16).drawString(8, 6, 0xFFFFFFFF);
	}

	/** The entry of its row on the shown page; the list is read when drawn or clicked, as the data may come after the screen. */
	@SideOnly(Side.CLIENT)
	private class RowButton extends ContainerButton {

		private final int row;

		RowButton(int row)
		{
			super(row, 8, 18 + row * 20, 160, 20, "", null, 0);
			this.row = row;
			callback = () -> {
				String id = id();
				if (id != null)
				{
					choose(Minecraft.func_71410_x().field_71439_g, id);
					Common.channel.sendToServer(new PacketHandler.CreateRestorerView(id, false));
				}
			};
		}

		private String id()
		{
			ArrayList<String> ids = list(Minecraft.func_71410_x().field_71439_g);
			int i = page * ROWS + row;
			return i < ids.size() ? ids.get(i) : null;
		}

		@Override
		public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
		{
			String id = id();
			field_146125_m = id != null;
			field_146124_l = id != null && !id.equals(selected);
			if (id != null)
			{
				NBTTagCompound tag = UniqueItemData.get(mc.field_71439_g.field_70170_p).getItemData(id, false);
				String name = tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : new ItemStack(UniqueItem.containerItems.get(type), 1, tag.func_74762_e("color")).func_82833_r();
				field_146126_j = name + " (" + id.substring(0, 13).toUpperCase() + ")";
			}
			super.func_191745_a(mc, mouseX, mouseY, partialTicks);
		}
	}
}
