// Stand-in for Minecraft/Forge (not the real game): the player's own inventory screen; slot number = inventory index
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container
{
	public ContainerPlayer(InventoryPlayer inventory, boolean localWorld, EntityPlayer player)
	{
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			func_75146_a(new Slot(inventory, i, 8 + i % 9 * 18, 84 + i / 9 * 18));
		}
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return true;
	}
}
