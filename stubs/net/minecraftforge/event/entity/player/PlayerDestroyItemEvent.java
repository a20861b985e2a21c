// Stand-in for Minecraft/Forge (not the real game): a player's held item broke
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * This stub extends Event directly; in Forge it is a PlayerEvent.
 */
public class PlayerDestroyItemEvent extends Event
{
	private final EntityPlayer player;
	private final ItemStack original;
	private final EnumHand hand;

	public PlayerDestroyItemEvent(EntityPlayer player, ItemStack original, EnumHand hand)
	{
		this.player = player;
		this.original = original;
		this.hand = hand;
	}

	public EntityPlayer getEntityPlayer()
	{
		return player;
	}

	public ItemStack getOriginal()
	{
		return original;
	}

	public EnumHand getHand()
	{
		return hand;
	}
}
