// Stand-in for Minecraft/Forge (not the real game): an ocelot, which can sit on a chest
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityOcelot extends EntityLivingBase
{
	private boolean sitting;

	public EntityOcelot(World world)
	{
		super(world);
	}

	public boolean func_70906_o()
	{
		return sitting;
	}
}
