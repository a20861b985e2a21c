// Stand-in for Minecraft/Forge (not the real game): an item stack lying in the world
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity
{
	/** Ticks before it despawns. */
	public int lifespan = 6000;
	private int pickupDelay;
	private final ItemStack stack;

	public EntityItem(World world, double x, double y, double z, ItemStack stack)
	{
		super(world);
		field_70165_t = x;
		field_70163_u = y;
		field_70161_v = z;
		this.stack = stack;
	}

	public ItemStack func_92059_d()
	{
		return stack;
	}

	public void func_174867_a(int ticks)
	{
		pickupDelay = ticks;
	}

	public boolean func_174874_s()
	{
		return pickupDelay > 0;
	}
}
