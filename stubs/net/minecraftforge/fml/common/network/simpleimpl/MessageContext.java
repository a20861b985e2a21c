// Stand-in for Minecraft/Forge (not the real game): where a network message came from
package net.minecraftforge.fml.common.network.simpleimpl;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

public class MessageContext
{
	/** The side receiving the message. */
	public final Side side;
	private final NetHandlerPlayServer serverHandler;

	public MessageContext(NetHandlerPlayServer serverHandler, Side side)
	{
		this.serverHandler = serverHandler;
		this.side = side;
	}

	/** On the server: the connection of the player who sent the message. */
	public NetHandlerPlayServer getServerHandler()
	{
		return serverHandler;
	}
}
