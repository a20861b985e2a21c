package brad16840.common.permissions;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.gui.ClientState;
import brad16840.common.permissions.gui.PermissionContainer;

import java.util.ArrayList;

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
		public OpenGroup()
		{
			this(0, null, false);
		}

		/** newStack is not sent: the editor opens in stackId either way */
		public OpenGroup(int stackId, ClientState.PermissionGroupState state, boolean newStack)
		{
			this(new Class[] { Integer.class, ClientState.PermissionGroupState.class }, stackId, state);
		}

		OpenGroup(Class[] classes, Object... args)
		{
			super(classes, args);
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
			int stackId = get(0);
			if (!(player.field_71070_bA instanceof ContainerStack) || stackId < 0 || stackId >= ((ContainerStack)player.field_71070_bA).stacks.length)
				return false;
			((ContainerStack)player.field_71070_bA).addContainer(player, stackId, new PermissionContainer(get(1), players));
			return true;
		}
	}

	/** The server opened the editor: the client opens it too. */
	public static class OpenGroupOnClient extends OpenGroup
	{
		public OpenGroupOnClient()
		{
			this(new OpenGroup(), null);
		}

		public OpenGroupOnClient(OpenGroup open, ArrayList<String> players)
		{
			super(new Class[] { Integer.class, ClientState.PermissionGroupState.class, ArrayList.class, String.class },
				open.get(0), open.get(1), players);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			open(player, get(2));
		}
	}

	/** Changes an item's permissions: the default level (player ""), a player's level, or (level -1) deletes them. Only the owner or an operator may. */
	public static class EditGroup extends MessageChannel.Message
	{
		public EditGroup()
		{
			this(null, null, 0);
		}

		public EditGroup(String id, String player, int level)
		{
			super(new Class[] { String.class, String.class, Integer.class }, id, player, level);
		}

		@Override
		public void handle(EntityPlayer sender)
		{
			String id = get(0);
			String player = get(1);
			int level = get(2);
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
