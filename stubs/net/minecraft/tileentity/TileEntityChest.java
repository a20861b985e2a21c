// Stand-in for Minecraft/Forge (not the real game): a chest's 27 slots
package net.minecraft.tileentity;

import java.util.Arrays;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.ILockableContainer;

public class TileEntityChest extends TileEntity implements ILockableContainer
{
	/** Players that have it open. */
	public int field_145987_o;
	private final ItemStack[] items = new ItemStack[27];

	public TileEntityChest()
	{
		Arrays.fill(items, ItemStack.field_190927_a);
	}

	public int func_70302_i_()
	{
		return items.length;
	}

	public ItemStack func_70301_a(int index)
	{
		return items[index];
	}

	public ItemStack func_70298_a(int index, int count)
	{
		return items[index].func_190926_b() ? ItemStack.field_190927_a : items[index].func_77979_a(count);
	}

	public ItemStack func_70304_b(int index)
	{
		ItemStack stack = items[index];
		items[index] = ItemStack.field_190927_a;
		return stack;
	}

	public void func_70299_a(int index, ItemStack stack)
	{
		// The game also clamps the count to 64 here.
		items[index] = stack;
	}

	public int func_70297_j_()
	{
		return 64;
	}

	/** Usable while it is still the chest at its position. */
	public boolean func_70300_a(EntityPlayer player)
	{
		// The game also needs the player within a squared distance of 64; this stub checks no
		// range.
		return field_145850_b.func_175625_s(field_174879_c) == this;
	}

	public void func_174889_b(EntityPlayer player)
	{
		field_145987_o++;
	}

	public void func_174886_c(EntityPlayer player)
	{
		field_145987_o--;
	}

	public boolean func_94041_b(int index, ItemStack stack)
	{
		return true;
	}

	public String func_70005_c_()
	{
		return "container.chest";
	}

	public boolean func_145818_k_()
	{
		return false;
	}
}
