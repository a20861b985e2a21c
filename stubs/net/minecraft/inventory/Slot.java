// Stand-in for Minecraft/Forge (not the real game): one slot of a container, backed by an inventory index
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class Slot
{
	private final int slotIndex;
	public final IInventory field_75224_c;
	/** Position in the container's slot list. */
	public int field_75222_d;
	public int field_75223_e;
	public int field_75221_f;

	public Slot(IInventory inventory, int index, int x, int y)
	{
		this.field_75224_c = inventory;
		this.slotIndex = index;
		this.field_75223_e = x;
		this.field_75221_f = y;
	}

	public int getSlotIndex()
	{
		return slotIndex;
	}

	/** After a shift-click: newStack is what is left in the slot, oldStack a copy from before. */
	public void func_75220_a(ItemStack newStack, ItemStack oldStack)
	{
		int taken = oldStack.func_190916_E() - newStack.func_190916_E();
		if (taken > 0)
		{
			this.func_75210_a(oldStack, taken);
		}
	}

	protected void func_75210_a(ItemStack stack, int amount)
	{
	}

	protected void func_190900_b(int amount)
	{
	}

	protected void func_75208_c(ItemStack stack)
	{
	}

	public ItemStack func_190901_a(EntityPlayer player, ItemStack stack)
	{
		this.func_75218_e();
		return stack;
	}

	public boolean func_75214_a(ItemStack stack)
	{
		return true;
	}

	public ItemStack func_75211_c()
	{
		return field_75224_c.func_70301_a(slotIndex);
	}

	public boolean func_75216_d()
	{
		return !func_75211_c().func_190926_b();
	}

	public void func_75215_d(ItemStack stack)
	{
		field_75224_c.func_70299_a(slotIndex, stack);
		func_75218_e();
	}

	public void func_75218_e()
	{
		field_75224_c.func_70296_d();
	}

	public int func_75219_a()
	{
		return field_75224_c.func_70297_j_();
	}

	public ItemStack func_75209_a(int amount)
	{
		return field_75224_c.func_70298_a(slotIndex, amount);
	}

	public boolean func_82869_a(EntityPlayer player)
	{
		return true;
	}
}
