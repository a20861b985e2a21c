package brad16840.common;

import io.netty.buffer.ByteBuf;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's network channel. Each message writes and reads its own fields through CustomPacket,
 * and is handled on the side it was registered for, with the sending player on the server or the
 * client player on the client.
 */
public class MessageChannel
{
	public static abstract class Message implements IMessage
	{
		/** A message without fields writes and reads nothing. */
		public void write(CustomPacket packet)
		{
		}

		public void read(CustomPacket.CustomPacketReader reader)
		{
		}

		public abstract void handle(EntityPlayer player);

		@Override
		public void toBytes(ByteBuf buf)
		{
			write(new CustomPacket(buf));
		}

		@Override
		public void fromBytes(ByteBuf buf)
		{
			read(new CustomPacket.CustomPacketReader(buf));
		}
	}

	public static class Handler implements IMessageHandler<Message, IMessage>
	{
		@Override
		public IMessage onMessage(Message message, MessageContext ctx)
		{
			message.handle(ctx.side == Side.SERVER ? ctx.getServerHandler().field_147369_b : Minecraft.func_71410_x().field_71439_g);
			return null;
		}
	}

	private SimpleNetworkWrapper wrapper;
	private int discriminator = 0;

	public void initialize(String name)
	{
		wrapper = NetworkRegistry.INSTANCE.newSimpleChannel(name);
	}

	/** side is the side that receives and handles the message */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void register(Class<? extends Message> message, Side side)
	{
		wrapper.registerMessage((Class)Handler.class, (Class)message, discriminator++, side);
	}

	public void sendToServer(Message message)
	{
		wrapper.sendToServer(message);
	}

	public void sendToPlayer(EntityPlayer player, Message message)
	{
		wrapper.sendTo(message, (EntityPlayerMP)player);
	}

	public static Side getEffectiveSide()
	{
		return FMLCommonHandler.instance().getEffectiveSide();
	}
}
