// Stand-in for Minecraft/Forge (not the real game): a crafting grid that tells its container of every change
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

/**
 * A width-by-height grid whose sets, and takes that removed items, call its container's change
 * hook.
 */
public class InventoryCrafting extends InventoryBasic
{
	private final Container field_70465_c;
	private final int width;
	private final int height;

	public InventoryCrafting(Container container, int width, int height)
	{
		super("container.crafting", false, width * height);
		this.field_70465_c = container;
		this.width = width;
		this.height = height;
	}

	@Override
	public ItemStack func_70298_a(int index, int count)
	{
		ItemStack taken = super.func_70298_a(index, count);
		if (!taken.func_190926_b())
		{
			field_70465_c.func_75130_a(this);
		}
		return taken;
	}

	@Override
	public void func_70299_a(int index, ItemStack stack)
	{
		super.func_70299_a(index, stack);
		field_70465_c.func_75130_a(this);
	}

	public int func_174922_i()
	{
		return width;
	}

	public int func_174923_h()
	{
		return height;
	}
}
