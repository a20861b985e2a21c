// Stand-in for Minecraft/Forge (not the real game): a living entity
package net.minecraft.entity;

import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity
{
	public float field_70761_aq;

	public EntityLivingBase(World world)
	{
		super(world);
	}
}
