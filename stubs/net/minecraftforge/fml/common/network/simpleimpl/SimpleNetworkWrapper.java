// Stand-in for Minecraft/Forge (not the real game): a message channel; messages are written to bytes and queued for the host to deliver
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper
{
	/** A sent message: to the server when player is null, else to that player's client. */
	private static class Packet
	{
		final SimpleNetworkWrapper channel;
		final ByteBuf data;
		final EntityPlayerMP player;

		Packet(SimpleNetworkWrapper channel, ByteBuf data, EntityPlayerMP player)
		{
			this.channel = channel;
			this.data = data;
			this.player = player;
		}
	}

	/** Messages sent and not yet delivered (see flush). */
	private static final ArrayDeque<Packet> queue = new ArrayDeque<Packet>();

	private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
	private final Map<Integer, Class<?>> types = new HashMap<Integer, Class<?>>();
	// keyed by discriminator * 2 + receiving side
	private final Map<Integer, IMessageHandler<IMessage, IMessage>> handlers = new HashMap<Integer, IMessageHandler<IMessage, IMessage>>();

	@SuppressWarnings("unchecked")
	public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side)
	{
		discriminators.put(type, discriminator);
		types.put(discriminator, type);
		handlers.put(discriminator * 2 + side.ordinal(), (IMessageHandler<IMessage, IMessage>) make(handler));
	}

	public void sendToServer(IMessage message)
	{
		send(message, null);
	}

	public void sendTo(IMessage message, EntityPlayerMP player)
	{
		send(message, player);
	}

	private void send(IMessage message, EntityPlayerMP player)
	{
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte(discriminators.get(message.getClass()));
		message.toBytes(buf);
		queue.add(new Packet(this, buf, player));
	}

	/**
	 * Delivers the queued messages in order, each on its receiving side: those to the client of the given player
	 * (the one player with a client; messages to the others are dropped), and with toServer those to the server,
	 * sent by that client. Messages sent meanwhile are delivered too.
	 */
	public static void flush(EntityPlayerMP client, boolean toServer)
	{
		Side side = FMLCommonHandler.effectiveSide;
		for (Packet packet; (packet = next(client, toServer)) != null;)
		{
			FMLCommonHandler.effectiveSide = packet.player == null ? Side.SERVER : Side.CLIENT;
			packet.channel.deliver(packet, client);
		}
		FMLCommonHandler.effectiveSide = side;
	}

	private static Packet next(EntityPlayerMP client, boolean toServer)
	{
		for (Iterator<Packet> it = queue.iterator(); it.hasNext();)
		{
			Packet packet = it.next();
			if (packet.player == null && !toServer)
				continue;
			it.remove();
			if (packet.player == null || packet.player == client)
				return packet;
		}
		return null;
	}

	/** Reads the packet into a new message and runs the receiving side's handler; a reply goes back. */
	private void deliver(Packet packet, EntityPlayerMP sender)
	{
		Side side = packet.player == null ? Side.SERVER : Side.CLIENT;
		int discriminator = packet.data.readByte();
		IMessage message = (IMessage) make(types.get(discriminator));
		message.fromBytes(packet.data);
		IMessageHandler<IMessage, IMessage> handler = handlers.get(discriminator * 2 + side.ordinal());
		if (handler == null)
			throw new IllegalStateException("no " + side + " handler for " + message.getClass().getName());
		IMessage reply = handler.onMessage(message, new MessageContext(side == Side.SERVER ? sender.field_71135_a : null, side));
		if (reply != null)
			send(reply, side == Side.SERVER ? sender : null);
	}

	private static Object make(Class<?> type)
	{
		try
		{
			Constructor<?> c = type.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}
}
