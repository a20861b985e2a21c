// Stand-in for Minecraft/Forge (not the real game): something in a world with a position and motion
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class Entity
{
	public World field_70170_p;
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	public double field_70159_w;
	public double field_70181_x;
	public double field_70179_y;
	public float field_70177_z;
	private boolean sneaking;

	public Entity(World world)
	{
		field_70170_p = world;
	}

	public String func_70005_c_()
	{
		return getClass().getSimpleName();
	}

	public boolean func_70093_af()
	{
		return sneaking;
	}

	public void func_70095_a(boolean sneaking)
	{
		this.sneaking = sneaking;
	}
}
