package brad16840.common;

import brad16840.common.gui.RestorerContainer;
import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler
{
	public static void registerMessages(MessageChannel channel)
	{
		channel.register(OpenItemOnServer.class, Side.SERVER);
		channel.register(InventoryIdRequest.class, Side.SERVER);
		channel.register(InventoryIdResponse.class, Side.CLIENT);
		channel.register(DataUpdate.class, Side.CLIENT);
		channel.register(InitializePlayer.class, Side.CLIENT);
		channel.register(TellTheClientTheHeldItemStackHasChanged.class, Side.CLIENT);
		channel.register(SetGuiItem.class, Side.CLIENT);
		channel.register(OpenEditorWindow.class, Side.SERVER);
		channel.register(CreateRestorerView.class, Side.SERVER);
	}

	/** "none" is the player's inventory; any other id the inventory of the unique item with that id, if the player may view it. */
	private static IInventory getParentInventory(EntityPlayer player, String parentId)
	{
		if (parentId.equals("none"))
			return player.field_71071_by;
		if (UniqueItemData.get(player.field_70170_p).getItemData(player, parentId) == null)
			return null;
		return UniqueItemInventory.getInventory(null, player.field_70170_p, parentId);
	}

	/** Opens the item in the slot: in the given stack of the open ContainerStack, or on its own. */
	private static void openSlot(EntityPlayer player, IInventory inventory, int slot, int stackToOpenIn)
	{
		if (slot < 0 || !(inventory.func_70301_a(slot).func_77973_b() instanceof UniqueItem.OpenableItem))
			return;
		ItemStack stack = inventory.func_70301_a(slot);
		UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)stack.func_77973_b();
		if (stackToOpenIn >= 0 && player.field_71070_bA instanceof ContainerStack)
		{
			ContainerStack container = (ContainerStack)player.field_71070_bA;
			StackableContainer c = item.openContainer(player, inventory, slot, stack, stackToOpenIn);
			if (c != null)
				container.addContainer(player, item.getPreferreredStack(container, stackToOpenIn), c);
		}
		else
			item.open(player, stack, player.field_70170_p);
	}

	private static ArrayList readList(CustomPacket.CustomPacketReader reader, Class elementClass)
	{
		Object[] list = new Object[1];
		reader.readAll(list, new Class[] { List.class, elementClass });
		return (ArrayList)list[0];
	}

	/** Opens a unique item the player can reach. */
	public static class OpenItemOnServer extends MessageChannel.Message
	{
		public String id;

		public OpenItemOnServer()
		{
		}

		public OpenItemOnServer(String id)
		{
			this.id = id;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(id);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			id = reader.readString();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			ItemStack stack = UniqueItem.findItem(player, id);
			if (stack.func_77973_b() instanceof UniqueItem.OpenableItem)
				((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
		}
	}

	/** Asks the server for ids for the given slots and for the data of the given ids, then to open slotToOpen. */
	public static class InventoryIdRequest extends MessageChannel.Message
	{
		public String parentId;
		public ArrayList<Integer> slots;
		public ArrayList<String> dataNeeded;
		public int slotToOpen;
		public int stackToOpenIn;

		public InventoryIdRequest()
		{
		}

		public InventoryIdRequest(String parentId, ArrayList<Integer> slots, ArrayList<String> dataNeeded, int slotToOpen, int stackToOpenIn)
		{
			this.parentId = parentId;
			this.slots = slots;
			this.dataNeeded = dataNeeded;
			this.slotToOpen = slotToOpen;
			this.stackToOpenIn = stackToOpenIn;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(parentId);
			packet.writeObject(slots);
			packet.writeObject(dataNeeded);
			packet.write(slotToOpen).write(stackToOpenIn);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			parentId = reader.readString();
			slots = readList(reader, Integer.class);
			dataNeeded = readList(reader, String.class);
			slotToOpen = reader.readInt();
			stackToOpenIn = reader.readInt();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			IInventory inventory = getParentInventory(player, parentId);
			if (inventory == null)
				return;
			ArrayList<Object> slotIdPairs = new ArrayList<Object>();
			for (int slot : slots)
			{
				String id = Common.requestInventoryIdentifier(player, inventory, slot);
				if (id == null)
					continue;
				slotIdPairs.add(slot);
				slotIdPairs.add(id);
				if (((UniqueItem)inventory.func_70301_a(slot).func_77973_b()).hasUniqueData())
					dataNeeded.add(id);
			}
			if (inventory instanceof UniqueItemInventory)
				((UniqueItemInventory)inventory).saveInventory();
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			for (String id : dataNeeded)
				data.subscribePlayer(player, id, tags, false);
			Common.channel.sendToPlayer(player, new InventoryIdResponse(parentId, slotIdPairs, tags, slotToOpen, stackToOpenIn));
			openSlot(player, inventory, slotToOpen, stackToOpenIn);
		}
	}

	/** The ids the server gave (slot, id, slot, id...) and the data asked for; the client then retries the open. */
	public static class InventoryIdResponse extends MessageChannel.Message
	{
		public String parentId;
		public ArrayList<Object> slotIdPairs;
		public ArrayList<NBTTagCompound> tags;
		public int slotToOpen;
		public int stackToOpenIn;

		public InventoryIdResponse()
		{
		}

		public InventoryIdResponse(String parentId, ArrayList<Object> slotIdPairs, ArrayList<NBTTagCompound> tags, int slotToOpen, int stackToOpenIn)
		{
			this.parentId = parentId;
			this.slotIdPairs = slotIdPairs;
			this.tags = tags;
			this.slotToOpen = slotToOpen;
			this.stackToOpenIn = stackToOpenIn;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(parentId);
			packet.writeObject(slotIdPairs);
			packet.writeObject(tags);
			packet.write(slotToOpen).write(stackToOpenIn);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			parentId = reader.readString();
			slotIdPairs = new ArrayList<Object>();
			for (int i = reader.readInt(); i > 0; i -= 2)
			{
				slotIdPairs.add(reader.readInt());
				slotIdPairs.add(reader.readString());
			}
			tags = readList(reader, NBTTagCompound.class);
			slotToOpen = reader.readInt();
			stackToOpenIn = reader.readInt();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			UniqueItemData.receiveData(tags);
			IInventory inventory = getParentInventory(player, parentId);
			if (inventory == null)
				return;
			for (int i = 0; i < slotIdPairs.size(); i += 2)
				Common.setInventoryIdentifier(player, inventory, (Integer)slotIdPairs.get(i), (String)slotIdPairs.get(i + 1));
			if (inventory instanceof UniqueItemInventory)
				((UniqueItemInventory)inventory).saveInventory();
			openSlot(player, inventory, slotToOpen, stackToOpenIn);
		}
	}

	/** Data of unique items for the client. */
	public static class DataUpdate extends MessageChannel.Message
	{
		public ArrayList<NBTTagCompound> tags;

		public DataUpdate()
		{
		}

		public DataUpdate(ArrayList<NBTTagCompound> tags)
		{
			this.tags = tags;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.writeObject(tags);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			tags = readList(reader, NBTTagCompound.class);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			UniqueItemData.receiveData(tags);
		}
	}

	/** Sent on login: the client starts again with empty copies of the data. */
	public static class InitializePlayer extends MessageChannel.Message
	{
		@Override
		public void handle(EntityPlayer player)
		{
			UniqueItemData.uniqueItemDataClient = null;
			PermissionData.permissionDataClient = null;
		}
	}

	/** The stack on the client's cursor. */
	public static class TellTheClientTheHeldItemStackHasChanged extends MessageChannel.Message
	{
		public ItemStack stack;

		public TellTheClientTheHeldItemStackHasChanged()
		{
		}

		public TellTheClientTheHeldItemStackHasChanged(ItemStack stack)
		{
			this.stack = stack;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(stack);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			stack = reader.readItemStack();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			player.field_71071_by.func_70437_b(stack);
		}
	}

	/** The server's Proxy.guiItem for the screen about to open, as ClientProxy.guiItemClient. */
	public static class SetGuiItem extends TellTheClientTheHeldItemStackHasChanged
	{
		public SetGuiItem()
		{
		}

		public SetGuiItem(ItemStack stack)
		{
			super(stack);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			((ClientProxy)Common.proxy).guiItemClient = stack;
		}
	}

	/** Opens an editor of the given type for the stack stackId of the open ContainerStack. */
	public static class OpenEditorWindow extends MessageChannel.Message
	{
		public interface CustomEditor
		{
			/** true when this editor handled the type */
			public boolean loadEditor(String type, int stackId, ContainerStack container, EntityPlayer player);
		}

		public static ArrayList<CustomEditor> editors = new ArrayList<CustomEditor>();
		/** editor types players who aren't operators may use, unless all editors require op permission */
		public static ArrayList<String> nonOpEditors = new ArrayList<String>();

		public String type;
		public int stackId;

		public OpenEditorWindow()
		{
		}

		public OpenEditorWindow(String type, int stackId, boolean unused)
		{
			this.type = type;
			this.stackId = stackId;
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(type).write(stackId);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			type = reader.readString();
			stackId = reader.readInt();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			boolean op = player.func_70003_b(2, "") || (Common.allowOpFunctionsInSinglePlayer && FMLCommonHandler.instance().getMinecraftServerInstance().func_71264_H());
			if (!op && (Common.allEditorsRequireOpPermission || !nonOpEditors.contains(type)))
				return;
			ContainerStack container = player.field_71070_bA instanceof ContainerStack ? (ContainerStack)player.field_71070_bA : null;
			for (CustomEditor editor : editors)
				if (editor.loadEditor(type, stackId, container, player))
					return;
		}
	}

	/** The restorer's choice: shows the chosen item in the view section on the server too, or (restore) restores it. */
	public static class CreateRestorerView extends MessageChannel.Message
	{
		public String id;
		public boolean restore;

		public CreateRestorerView()
		{
		}

		public CreateRestorerView(String id, boolean restore)
		{
			this.id = id;
			this.restore = restore;
		}


		/** Gives the client the data of every item the player may edit, for the restorer's list. */
		public static void subscribePlayerForRestore(EntityPlayer player)
		{
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			for (String id : data.items.keySet())
				if (data.hasRequiredPermission(player, id, 2))
					data.subscribePlayer(player, id, tags, false);
			if (!tags.isEmpty())
				Common.channel.sendToPlayer(player, new DataUpdate(tags));
		}

		@Override
		public void write(CustomPacket packet)
		{
			packet.write(id).write(restore);
		}

		@Override
		public void read(CustomPacket.CustomPacketReader reader)
		{
			id = reader.readString();
			restore = reader.readBoolean();
		}

		@Override
		public void handle(EntityPlayer player)
		{
			if (!(player.field_71070_bA instanceof ContainerStack))
				return;
			ContainerStack container = (ContainerStack)player.field_71070_bA;
			for (int i = 0; i < container.stacks.length; i++)
			{
				if (!(container.getContainer(i) instanceof RestorerContainer))
					continue;
				RestorerContainer restorer = (RestorerContainer)container.getContainer(i);
				if (restore)
					restorer.restore(player);
				else
					restorer.choose(player, id);
				return;
			}
		}
	}
}
