// Stand-in for Minecraft/Forge (not the real game): finds the recipe for a crafting grid; holds a few wood recipes
package net.minecraft.item.crafting;

import java.util.Arrays;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/**
 * Returns the first of three shaped recipes whose pattern fits at some offset with all other cells
 * empty: a log gives four planks, a 2x2 of planks a crafting table, two stacked planks four
 * sticks.
 */
public class CraftingManager
{
	/** A pattern of items (null: empty) that may sit anywhere in the grid, all other cells empty. */
	private static class Shaped implements IRecipe
	{
		private final int width;
		private final int height;
		private final Item[] pattern;
		private final ItemStack output;

		Shaped(int width, int height, Item[] pattern, ItemStack output)
		{
			this.width = width;
			this.height = height;
			this.pattern = pattern;
			this.output = output;
		}

		public boolean func_77569_a(InventoryCrafting grid, World world)
		{
			for (int dx = 0; dx + width <= grid.func_174922_i(); dx++)
			{
				for (int dy = 0; dy + height <= grid.func_174923_h(); dy++)
				{
					if (matchesAt(grid, dx, dy))
					{
						return true;
					}
				}
			}
			return false;
		}

		private boolean matchesAt(InventoryCrafting grid, int dx, int dy)
		{
			for (int x = 0; x < grid.func_174922_i(); x++)
			{
				for (int y = 0; y < grid.func_174923_h(); y++)
				{
					int px = x - dx;
					int py = y - dy;
					Item wanted = px >= 0 && py >= 0 && px < width && py < height ? pattern[px + py * width] : null;
					ItemStack stack = grid.func_70301_a(x + y * grid.func_174922_i());
					if (wanted == null ? !stack.func_190926_b() : stack.func_190926_b() || stack.func_77973_b() != wanted)
					{
						return false;
					}
				}
			}
			return true;
		}

		public ItemStack func_77572_b(InventoryCrafting grid)
		{
			return output.func_77946_l();
		}

		public boolean func_192399_d()
		{
			return false;
		}
	}

	private static final Item LOG = Item.func_150898_a(Blocks.field_150364_r);
	private static final Item PLANKS = Item.func_150898_a(Blocks.field_150344_f);
	private static final List<IRecipe> recipes = Arrays.<IRecipe>asList(
		new Shaped(1, 1, new Item[] {LOG}, new ItemStack(PLANKS, 4)),
		new Shaped(2, 2, new Item[] {PLANKS, PLANKS, PLANKS, PLANKS}, new ItemStack(Item.func_150898_a(Blocks.field_150462_ai), 1)),
		new Shaped(1, 2, new Item[] {PLANKS, PLANKS}, new ItemStack(Items.field_151055_y, 4)));

	public static IRecipe func_192413_b(InventoryCrafting grid, World world)
	{
		for (IRecipe recipe : recipes)
		{
			if (recipe.func_77569_a(grid, world))
			{
				return recipe;
			}
		}
		return null;
	}

	/** What stays in each grid slot after a craft: none of these recipes leaves anything behind. */
	public static NonNullList<ItemStack> func_180303_b(InventoryCrafting grid, World world)
	{
		// The game returns leftovers instead, such as empty buckets.
		return NonNullList.func_191197_a(grid.func_70302_i_(), ItemStack.field_190927_a);
	}
}
