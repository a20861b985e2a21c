package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.CustomPacket;
import brad16840.common.MessageChannel;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.gui.ClientState;
import brad16840.common.permissions.gui.PermissionContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler
{
	public static void registerMessages(MessageChannel channel)
	{
		channel.register(OpenGroup.class, Side.SERVER);
		channel.register(OpenGroupOnClient.class, Side.CLIENT);
		channel.register(EditGroup.class, Side.SERVER);
	}

	/** Opens a permission group's editor in the stack stackId of the open ContainerStack, on the server and then on the client. */
	public static class OpenGroup extends MessageChannel.Message
	{
		public int stackId;
		public ClientState.PermissionGroupState state;
		public boolean newStack;

		public OpenGroup()
		{
		}

		public OpenGroup(int stackId, ClientState.PermissionGroupState state, boolean newStack)
		{
			this.stackId = stackId;
			this.state = state;
			this.newStack = newStack;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(stackId).write(state).write(newStack);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			stackId = reader.readInt();
			state = reader.readSerializable(ClientState.PermissionGroupState.class);
			newStack = reader.readBoolean();
		}

		/** The players online are offered to be set apart. */
		@Override
		public void handle(EntityPlayer player)
		{
			ArrayList<String> players = new ArrayList<String>();
			for (EntityPlayerMP p : FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_181057_v())
				players.add(p.func_70005_c_());
			if (open(player, players))
				Common.channel.sendToPlayer(player, new OpenGroupOnClient(this, players));
		}

		boolean open(EntityPlayer player, ArrayList<String> players)
		{
			if (!(player.field_71070_bA instanceof ContainerStack) || stackId < 0 || stackId >= ((ContainerStack)player.field_71070_bA).stacks.length)
				return false;
			((ContainerStack)player.field_71070_bA).addContainer(player, stackId, new PermissionContainer(state, players));
			return true;
		}
	}

	/** The server opened the editor: the client opens it too. */
	public static class OpenGroupOnClient extends OpenGroup
	{
		public ArrayList<String> players;

		public OpenGroupOnClient()
		{
		}

		public OpenGroupOnClient(OpenGroup open, ArrayList<String> players)
		{
			super(open.stackId, open.state, open.newStack);
			this.players = players;
		}

		@Override
		public void write(CustomPacket packet)
		{
			super.write(packet);
			packet.writeObject(players);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			super.read(reader);
			Object[] list = new Object[1];
			reader.readAll(list, new Class[] { List.class, String.class });
			players = (ArrayList<String>)list[0];
		}

		@Override
		public void handle(EntityPlayer player)
		{
			open(player, players);
		}
	}

	/** Changes an item's permissions: the default level (player ""), a player's level, or (level -1) deletes them. Only the owner or an operator may. */
	public static class EditGroup extends MessageChannel.Message
	{
		public String id;
		public String player;
		public int level;

		public EditGroup()
		{
		}

		public EditGroup(String id, String player, int level)
		{
			this.id = id;
			this.player = player;
			this.level = level;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(id).write(player).write(level);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			id = reader.readString();
			player = reader.readString();
			level = reader.readInt();
		}

		@Override
		public void handle(EntityPlayer sender)
		{
			PermissionData permissions = PermissionData.get(sender.field_70170_p);
			if (!permissions.canEdit(sender, "I_" + id) || level > 2)
				return;
			NBTTagCompound group = permissions.groups.get("I_" + id);
			if (level < 0)
				group.func_74757_a("deleted", true);
			else if (player.isEmpty())
				group.func_74768_a("default", level);
			else
				group.func_74775_l("players").func_74768_a(player, level);
			UniqueItemData.get(sender.field_70170_p).markItemDirty(id);
			if (level < 0)
				ContainerStack.closeScreen(sender);
		}
	}
}
