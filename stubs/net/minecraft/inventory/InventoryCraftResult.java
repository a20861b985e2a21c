// Stand-in for Minecraft/Forge (not the real game): the one-slot crafting output and the recipe that filled it
package net.minecraft.inventory;

import net.minecraft.item.crafting.IRecipe;

public class InventoryCraftResult extends InventoryBasic
{
	private IRecipe recipeUsed;

	public InventoryCraftResult()
	{
		super("Result", false, 1);
	}

	public void func_193056_a(IRecipe recipe)
	{
		recipeUsed = recipe;
	}

	public IRecipe func_193055_i()
	{
		return recipeUsed;
	}
}
