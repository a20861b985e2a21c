// Stand-in for Minecraft/Forge (not the real game): a player's 36 main, 4 armour and 1 off-hand slots and the cursor stack
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Only the 41 slots and the cursor stack are kept; the player passed in is ignored.
 */
public class InventoryPlayer implements IInventory
{
	/** Slots 0-35 (0-8 are the hotbar). */
	public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
	/** Slots 36-39, feet first. */
	public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
	/** Slot 40. */
	public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
	/** Selected hotbar slot. */
	public int field_70461_c;
	private ItemStack cursor = ItemStack.field_190927_a;

	public InventoryPlayer(EntityPlayer player)
	{
	}

	public static int func_70451_h()
	{
		return 9;
	}

	public ItemStack func_70448_g()
	{
		return field_70461_c >= 0 && field_70461_c < func_70451_h() ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
	}

	/** The stack held on the mouse cursor in an open screen. */
	public ItemStack func_70445_o()
	{
		return cursor;
	}

	public void func_70437_b(ItemStack stack)
	{
		cursor = stack;
	}

	/** Puts the stack onto matching stacks, then into empty main slots; true once all of it is stored. */
	public boolean func_70441_a(ItemStack stack)
	{
		// Unlike Minecraft, this stub never tries the selected hotbar slot or the off-hand first,
		// and it never uses the armour slots.
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++)
			{
				ItemStack in = field_70462_a.get(i);
				if (pass == 0 && !in.func_190926_b() && in.func_77985_e() && ItemStack.func_179545_c(in, stack) && ItemStack.func_77970_a(in, stack))
				{
					int n = Math.min(in.func_77976_d() - in.func_190916_E(), stack.func_190916_E());
					in.func_190917_f(n);
					stack.func_190917_f(-n);
				}
				else if (pass == 1 && in.func_190926_b())
				{
					field_70462_a.set(i, stack.func_77979_a(stack.func_190916_E()));
				}
			}
		}
		return stack.func_190926_b();
	}

	private NonNullList<ItemStack> list(int index)
	{
		return index < 36 ? field_70462_a : index < 40 ? field_70460_b : field_184439_c;
	}

	private int local(int index)
	{
		return index < 36 ? index : index < 40 ? index - 36 : 0;
	}

	public int func_70302_i_()
	{
		return 41;
	}

	public ItemStack func_70301_a(int index)
	{
		return list(index).get(local(index));
	}

	public ItemStack func_70298_a(int index, int count)
	{
		ItemStack stack = func_70301_a(index);
		return stack.func_190926_b() ? ItemStack.field_190927_a : stack.func_77979_a(count);
	}

	public ItemStack func_70304_b(int index)
	{
		ItemStack stack = func_70301_a(index);
		func_70299_a(index, ItemStack.field_190927_a);
		return stack;
	}

	public void func_70299_a(int index, ItemStack stack)
	{
		list(index).set(local(index), stack);
	}

	public int func_70297_j_()
	{
		return 64;
	}

	public void func_70296_d()
	{
	}

	/**
	 * Always usable here, while Minecraft refuses a dead player or one too far from the inventory.
	 */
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
		return "container.inventory";
	}

	public boolean func_145818_k_()
	{
		return false;
	}
}
