// Stand-in for Minecraft/Forge (not the real game): handles a network message on the receiving side
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage>
{
	/** Returns a reply to send back, or null. */
	REPLY onMessage(REQ message, MessageContext ctx);
}
