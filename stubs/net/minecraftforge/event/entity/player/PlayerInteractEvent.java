// Stand-in for Minecraft/Forge (not the real game): a player uses a hand on something
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerInteractEvent extends Event
{
	private final EntityPlayer player;
	private final BlockPos pos;

	public PlayerInteractEvent(EntityPlayer player, BlockPos pos)
	{
		this.player = player;
		this.pos = pos;
	}

	public EntityPlayer getEntityPlayer()
	{
		return player;
	}

	public World getWorld()
	{
		return player.field_70170_p;
	}

	public BlockPos getPos()
	{
		return pos;
	}

	/** The host does not read it. */
	public void setCancellationResult(EnumActionResult result)
	{
	}

	/** Posted before a right-click on a block is handled; canceling it stops the use. */
	public static class RightClickBlock extends PlayerInteractEvent
	{
		public RightClickBlock(EntityPlayer player, BlockPos pos)
		{
			super(player, pos);
		}

		@Override
		public boolean isCancelable()
		{
			return true;
		}
	}
}
