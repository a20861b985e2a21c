// Stand-in for Minecraft/Forge (not the real game): the players logged in to the server and the ops
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList
{
	private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
	/** Names of the players the host made op. */
	public final Set<String> ops = new HashSet<String>();

	public List<EntityPlayerMP> func_181057_v()
	{
		return players;
	}

	public EntityPlayerMP func_152612_a(String name)
	{
		for (EntityPlayerMP player : players)
			if (player.func_70005_c_().equals(name))
				return player;
		return null;
	}
}
