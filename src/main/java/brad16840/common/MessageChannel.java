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
 * The mod's network channel. Each message states its fields' classes once and is written and read
 * through CustomPacket.writeAll and readAll. It is handled on the side it was registered for, with
 * the sending player on the server or the client player on the client.
 */
public class MessageChannel
{
	public static abstract class Message implements IMessage
	{
		/** The fields' classes as CustomPacket.writeAll and readAll take them: a Collection is followed by its element class. */
		private final Class[] classes;
		private final Object[] args;

		/** args: the fields' values, in the order of classes */
		protected Message(Class[] classes, Object... args)
		{
			this.classes = classes;
			this.args = args;
		}

		/** A message without fields writes and reads nothing. */
		protected Message()
		{
			this(new Class[0]);
		}

		@SuppressWarnings("unchecked")
		public <T> T get(int i)
		{
			return (T)args[i];
		}

		public abstract void handle(EntityPlayer player);

		@Override
		public void toBytes(ByteBuf buf)
		{
			new CustomPacket(buf).writeAll(args, classes);
		}

		@Override
		public void fromBytes(ByteBuf buf)
		{
			new CustomPacket.CustomPacketReader(buf).readAll(args, classes);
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
		wrapper.registerMessage(Handler.class, (Class)message, discriminator++, side);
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
