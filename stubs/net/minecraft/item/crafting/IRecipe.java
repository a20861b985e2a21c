// Stand-in for Minecraft/Forge (not the real game): a crafting recipe
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface IRecipe
{
	boolean func_77569_a(InventoryCrafting grid, World world);

	ItemStack func_77572_b(InventoryCrafting grid);

	/** True for recipes that are never shown in or unlocked through the recipe book. */
	boolean func_192399_d();
}
