package brad16840.common.permissions.gui;

import brad16840.common.CustomPacket;

public class ClientState
{
	/** A permission group as the client shows it: the item id, the group name ("I_" + id), a position in the list and whether it is an item's group. */
	public static class PermissionGroupState implements CustomPacket.Serializable
	{
		public String id;
		public String group;
		public int position;
		public boolean itemGroup;

		public PermissionGroupState(String id, String group, int position, boolean itemGroup)
		{
			this.id = id;
			this.group = group;
			this.position = position;
			this.itemGroup = itemGroup;
		}

		public PermissionGroupState(CustomPacket.CustomPacketReader reader)
		{
			this(reader.readString(), reader.readString(), reader.readInt(), reader.readBoolean());
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(id).write(group).write(position).write(itemGroup);
		}
	}
}
