/*
 * Keeps a local 27-slot InventoryBasic that fill rebuilds from the item registry on every call.
 * Only items whose default stack isn't empty are listed, and the page index is clamped to the
 * current page count. The slots are GhostSlots, so they only display stacks. The two buttons
 * change the page through turnPage, which refills the inventory. The title shows the one-based
 * page number.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import java.util.ArrayList;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Pages through every registered item. Right-clicking one (with shift: that exact damage value)
 * passes it to the shown sections that are Listeners. The page is the client's own; the server
 * half of a click does nothing.
 */
public class BlockSelector extends StackableContainer {

	public interface Listener {
		/** client: the player picked stack in the selector */
		void itemSelected(EntityPlayer player, ItemStack stack, boolean exactDamage);
	}

	/** Shows a stack that can't be taken or replaced; slot updates from the server leave it alone. */
	public static class GhostSlot extends StackableContainer.ReadOnlySlot {

		/**
		 * ReadOnlySlot is an inner class of StackableContainer, so the static GhostSlot must name
		 * its section explicitly as the enclosing instance.
		 */
		public GhostSlot(StackableContainer section, EntityPlayer player, IInventory inventory, int index, int x, int y)
		{
			section.super(player, inventory, index, x, y);
		}

		@Override
		public void func_75215_d(ItemStack stack)
		{
		}
	}

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/chest.png");

	/**
	 * Holds only the current page; fill overwrites it and nothing saves it.
	 */
	private InventoryBasic inventory = new InventoryBasic("", false, 27);
	private int page, pages;

	public BlockSelector()
	{
		super(176, 100);
	}

	private void fill()
	{
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		for (Item item : Item.field_150901_e)
		{
			ItemStack stack = new ItemStack(item);
			if (!stack.func_190926_b())
			{
				items.add(stack);
			}
		}
		// Ceiling division with a floor of one page: 0 items gives 1 page, 27 gives 1, and 28
		// gives 2.
		pages = Math.max(1, (items.size() + 26) / 27);
		// Pulls page back inside the range, since turnPage only clamps the lower bound. For
		// example, page 5 with 5 pages becomes 4.
		page = Math.min(page, pages - 1);
		for (int i = 0; i < 27; i++)
		{
			// Slot i shows list entry page * 27 + i; slots past the end of the list are empty.
			inventory.func_70299_a(i, page * 27 + i < items.size() ? items.get(page * 27 + i) : ItemStack.field_190927_a);
		}
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// Fill runs before the slots are added, so they show the current page from the start.
		fill();
		for (int i = 0; i < 27; i++)
		{
			// Three rows of nine, 18 pixels apart, starting at y 40, below the title drawn at y
			// 28.
			addSlotToContainer(ContainerStack.ContainerSection.CHEST, new GhostSlot(this, player, inventory, i, 8 + (i % 9) * 18, 40 + (i / 9) * 18));
		}
		return true;
	}

	@Override
	public boolean customRightClick(EntityPlayer player, int slotId, boolean holdingShift)
	{
		// Every section in the container stack that is a Listener gets the clicked slot's stack.
		// True is returned on both sides.
		if (isClient())
		{
			ItemStack stack = container.func_75139_a(slotId).func_75211_c();
			for (int i = 0; i < container.stacks.length; i++)
			{
				if (container.getContainer(i) instanceof Listener)
				{
					((Listener)container.getContainer(i)).itemSelected(player, stack, holdingShift);
				}
			}
		}
		return true;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		// The buttons are 20 by 20 and sit at the section's top-left and top-right corners. The
		// last argument, 68, is the texture v that ContainerButton receives.
		gui.addButton(new ContainerButton(0, 0, 0, 20, 20, "<", new ContainerStack.Callback() {
			@Override public void call() {
				turnPage(-1);
			}
		}, 68));
		gui.addButton(new ContainerButton(1, guiWidth - 20, 0, 20, 20, ">", new ContainerStack.Callback() {
			@Override public void call() {
				turnPage(1);
			}
		}, 68));
	}

	@SideOnly(Side.CLIENT)
	private void turnPage(int by)
	{
		// Only the lower bound is enforced here; fill brings an overshooting page back to the last
		// page.
		page = Math.max(0, page + by);
		fill();
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		// page is zero-based, so one is added for display.
		gui.text(this, I18n.func_135052_a("gui.blockselector.title", page + 1, pages)).truncateString(guiWidth - 16).drawString(8, 28, 0xFF404040);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
		drawPanel(texture, 22, 78);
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
