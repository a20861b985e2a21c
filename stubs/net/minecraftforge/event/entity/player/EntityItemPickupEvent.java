// Stand-in for Minecraft/Forge (not the real game): a player is about to pick up an item entity
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Result ALLOW: the item counts as picked up whatever is left of its stack. */
public class EntityItemPickupEvent extends Event
{
	private final EntityPlayer player;
	private final EntityItem item;

	public EntityItemPickupEvent(EntityPlayer player, EntityItem item)
	{
		this.player = player;
		this.item = item;
	}

	@Override
	public boolean isCancelable()
	{
		return true;
	}

	public EntityPlayer getEntityPlayer()
	{
		return player;
	}

	public EntityItem getItem()
	{
		return item;
	}
}
