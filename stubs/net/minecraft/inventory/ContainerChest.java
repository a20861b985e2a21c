// Stand-in for Minecraft/Forge (not the real game): a chest screen, the chest's rows above the player's 36 slots
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

public class ContainerChest extends Container
{
	private final IInventory chest;

	public ContainerChest(IInventory playerInventory, IInventory chest, EntityPlayer player)
	{
		this.chest = chest;
		chest.func_174889_b(player);
		int rows = chest.func_70302_i_() / 9;
		for (int i = 0; i < rows * 9; i++)
		{
			func_75146_a(new Slot(chest, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
		}
		// main rows (9-35), then the hotbar (0-8)
		for (int i = 0; i < 36; i++)
		{
			func_75146_a(new Slot(playerInventory, (i + 9) % 36, 8 + i % 9 * 18, 31 + (rows + i / 9) * 18));
		}
	}

	public IInventory func_85151_d()
	{
		return chest;
	}

	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		return chest.func_70300_a(player);
	}

	@Override
	public void func_75134_a(EntityPlayer player)
	{
		super.func_75134_a(player);
		chest.func_174886_c(player);
	}
}
