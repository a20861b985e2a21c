// Stand-in for Minecraft/Forge (not the real game): a plain fixed-size inventory
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Holds a fixed number of stacks, each starting as the empty stack.
 */
public class InventoryBasic implements IInventory
{
	private final String name;
	private final boolean customName;
	protected final NonNullList<ItemStack> items;

	public InventoryBasic(String title, boolean customName, int size)
	{
		this.name = title;
		this.customName = customName;
		this.items = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
	}

	public int func_70302_i_()
	{
		return items.size();
	}

	public ItemStack func_70301_a(int index)
	{
		return index >= 0 && index < items.size() ? items.get(index) : ItemStack.field_190927_a;
	}

	public ItemStack func_70298_a(int index, int count)
	{
		ItemStack stack = func_70301_a(index);
		if (stack.func_190926_b() || count <= 0)
		{
			return ItemStack.field_190927_a;
		}
		ItemStack taken = stack.func_77979_a(count);
		func_70296_d();
		return taken;
	}

	public ItemStack func_70304_b(int index)
	{
		ItemStack stack = func_70301_a(index);
		items.set(index, ItemStack.field_190927_a);
		return stack;
	}

	public void func_70299_a(int index, ItemStack stack)
	{
		items.set(index, stack);
		func_70296_d();
	}

	public int func_70297_j_()
	{
		return 64;
	}

	/**
	 * Empty here, unlike the game, where this tells registered listeners of the change.
	 */
	public void func_70296_d()
	{
	}

	public boolean func_70300_a(EntityPlayer player)
	{
		return true;
	}

	public void func_174889_b(EntityPlayer player)
	{
	}

	public void func_174886_c(EntityPlayer player)
	{
	}

	public boolean func_94041_b(int index, ItemStack stack)
	{
		return true;
	}

	public String func_70005_c_()
	{
		return name;
	}

	public boolean func_145818_k_()
	{
		return customName;
	}
}
