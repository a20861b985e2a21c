// Stand-in for Minecraft/Forge (not the real game): a player's 27 ender chest slots
package net.minecraft.inventory;

import net.minecraft.tileentity.TileEntityEnderChest;

public class InventoryEnderChest extends InventoryBasic
{
	public InventoryEnderChest()
	{
		super("container.enderchest", false, 27);
	}

	/** Links the block it is opened through; the stand-in needs nothing from it. */
	public void func_146031_a(TileEntityEnderChest chest)
	{
	}
}
