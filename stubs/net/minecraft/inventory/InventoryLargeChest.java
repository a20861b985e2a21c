// Stand-in for Minecraft/Forge (not the real game): two chests seen as one inventory
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.ILockableContainer;

/**
 * Joins two inventories end to end: indexes below the upper size go there, the rest to the lower
 * part less that size, so with 27 each, index 30 is lower slot 3.
 */
public class InventoryLargeChest implements ILockableContainer
{
	private final String name;
	private final ILockableContainer upper;
	private final ILockableContainer lower;

	public InventoryLargeChest(String name, ILockableContainer upper, ILockableContainer lower)
	{
		this.name = name;
		this.upper = upper;
		this.lower = lower;
	}

	private IInventory part(int index)
	{
		return index < upper.func_70302_i_() ? upper : lower;
	}

	private int local(int index)
	{
		return index < upper.func_70302_i_() ? index : index - upper.func_70302_i_();
	}

	public int func_70302_i_()
	{
		return upper.func_70302_i_() + lower.func_70302_i_();
	}

	public ItemStack func_70301_a(int index)
	{
		return part(index).func_70301_a(local(index));
	}

	public ItemStack func_70298_a(int index, int count)
	{
		return part(index).func_70298_a(local(index), count);
	}

	public ItemStack func_70304_b(int index)
	{
		return part(index).func_70304_b(local(index));
	}

	public void func_70299_a(int index, ItemStack stack)
	{
		part(index).func_70299_a(local(index), stack);
	}

	public int func_70297_j_()
	{
		return upper.func_70297_j_();
	}

	public void func_70296_d()
	{
		upper.func_70296_d();
		lower.func_70296_d();
	}

	public boolean func_70300_a(EntityPlayer player)
	{
		return upper.func_70300_a(player) && lower.func_70300_a(player);
	}

	public void func_174889_b(EntityPlayer player)
	{
		upper.func_174889_b(player);
		lower.func_174889_b(player);
	}

	public void func_174886_c(EntityPlayer player)
	{
		upper.func_174886_c(player);
		lower.func_174886_c(player);
	}

	public boolean func_94041_b(int index, ItemStack stack)
	{
		return true;
	}

	public String func_70005_c_()
	{
		return upper.func_145818_k_() ? upper.func_70005_c_() : lower.func_145818_k_() ? lower.func_70005_c_() : name;
	}

	public boolean func_145818_k_()
	{
		return upper.func_145818_k_() || lower.func_145818_k_();
	}
}
