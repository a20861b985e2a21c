// Stand-in for Minecraft/Forge (not the real game): a numbered set of item stacks
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public interface IInventory
{
	int func_70302_i_();

	ItemStack func_70301_a(int index);

	/** Takes up to count items out of the slot. */
	ItemStack func_70298_a(int index, int count);

	/** Empties the slot and returns what it held. */
	ItemStack func_70304_b(int index);

	void func_70299_a(int index, ItemStack stack);

	int func_70297_j_();

	void func_70296_d();

	boolean func_70300_a(EntityPlayer player);

	void func_174889_b(EntityPlayer player);

	void func_174886_c(EntityPlayer player);

	boolean func_94041_b(int index, ItemStack stack);

	String func_70005_c_();

	boolean func_145818_k_();
}
