/*
 * A pane with no size, no slots and no drawing: every hook does nothing or reports success,
 * shift-clicks give an empty stack, and its id is "none".
 */
package brad16840.common.gui;

import brad16840.common.StackableContainer;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class EmptyContainer extends StackableContainer {

	public EmptyContainer() {
		super(0, 0);
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		return true;
	}

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		return true;
	}
	
	@Override
	public int getSlotCount() {
		return 0;
	}

	@Override
	public void onClosed(EntityPlayer player)
	{
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		// With no slots there is nothing to move into, so shift-click always yields empty.
		return ItemStack.field_190927_a;
	}

	@SideOnly(Side.CLIENT)
	public void drawBackground(int x, int y) {}

	@Override
	public String getId() {
		return "none";
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
	}

	@Override
	public int getRowSize()
	{
		return 0;
	}
}
