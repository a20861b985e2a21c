// Stand-in for Minecraft/Forge (not the real game): the integrated server of a single player game
package net.minecraft.server;

import net.minecraft.server.management.PlayerList;

public class MinecraftServer
{
	private final PlayerList playerList = new PlayerList();

	public boolean func_71264_H()
	{
		return true;
	}

	public PlayerList func_184103_al()
	{
		return playerList;
	}
}
