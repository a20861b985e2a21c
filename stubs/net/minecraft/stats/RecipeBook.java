// Stand-in for Minecraft/Forge (not the real game): the recipes a player has unlocked
package net.minecraft.stats;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.crafting.IRecipe;

public class RecipeBook
{
	private final Set<IRecipe> unlocked = new HashSet<IRecipe>();

	public void func_194073_a(IRecipe recipe)
	{
		unlocked.add(recipe);
	}

	public boolean func_193830_f(IRecipe recipe)
	{
		return unlocked.contains(recipe);
	}
}
