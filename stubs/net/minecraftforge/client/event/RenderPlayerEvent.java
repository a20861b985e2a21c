// Stand-in for Minecraft/Forge (not the real game): a player is drawn at x, y, z (relative to the viewer)
package net.minecraftforge.client.event;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderPlayerEvent extends Event
{
	private final EntityPlayer player;
	private final double x, y, z;

	public RenderPlayerEvent(EntityPlayer player, double x, double y, double z)
	{
		this.player = player;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public EntityPlayer getEntityPlayer()
	{
		return player;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	/** Posted after the player was drawn. */
	public static class Post extends RenderPlayerEvent
	{
		public Post(EntityPlayer player, double x, double y, double z)
		{
			super(player, x, y, z);
		}
	}
}
