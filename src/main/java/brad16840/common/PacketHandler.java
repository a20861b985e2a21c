package brad16840.common;

import brad16840.common.gui.RestorerContainer;
import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;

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

	/** Every second element of list from start. */
	private static ArrayList<Object> everyOther(ArrayList<Object> list, int start)
	{
		ArrayList<Object> out = new ArrayList<Object>();
		for (int i = start; i < list.size(); i += 2)
			out.add(list.get(i));
		return out;
	}

	/** Opens a unique item the player can reach. */
	public static class OpenItemOnServer extends MessageChannel.Message
	{
		public OpenItemOnServer()
		{
			this(null);
		}

		public OpenItemOnServer(String id)
		{
			super(new Class[] { String.class }, id);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			ItemStack stack = UniqueItem.findItem(player, get(0));
			if (stack.func_77973_b() instanceof UniqueItem.OpenableItem)
				((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
		}
	}

	/** Asks the server for ids for the given slots and for the data of the given ids, then to open slotToOpen. */
	public static class InventoryIdRequest extends MessageChannel.Message
	{
		public InventoryIdRequest()
		{
			this(null, null, null, 0, 0);
		}

		public InventoryIdRequest(String parentId, ArrayList<Integer> slots, ArrayList<String> dataNeeded, int slotToOpen, int stackToOpenIn)
		{
			super(new Class[] { String.class, ArrayList.class, Integer.class, ArrayList.class, String.class, Integer.class, Integer.class },
				parentId, slots, dataNeeded, slotToOpen, stackToOpenIn);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			String parentId = get(0);
			ArrayList<Integer> slots = get(1);
			ArrayList<String> dataNeeded = get(2);
			int slotToOpen = get(3);
			int stackToOpenIn = get(4);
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
		public InventoryIdResponse()
		{
			this(null, new ArrayList<Object>(), null, 0, 0);
		}

		/** The pairs go as a list of slots and a list of ids. */
		public InventoryIdResponse(String parentId, ArrayList<Object> slotIdPairs, ArrayList<NBTTagCompound> tags, int slotToOpen, int stackToOpenIn)
		{
			super(new Class[] { String.class, ArrayList.class, Integer.class, ArrayList.class, String.class, ArrayList.class, NBTTagCompound.class, Integer.class, Integer.class },
				parentId, everyOther(slotIdPairs, 0), everyOther(slotIdPairs, 1), tags, slotToOpen, stackToOpenIn);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			UniqueItemData.receiveData(get(3));
			IInventory inventory = getParentInventory(player, get(0));
			if (inventory == null)
				return;
			ArrayList<Integer> slots = get(1);
			ArrayList<String> ids = get(2);
			for (int i = 0; i < slots.size(); i++)
				Common.setInventoryIdentifier(player, inventory, slots.get(i), ids.get(i));
			if (inventory instanceof UniqueItemInventory)
				((UniqueItemInventory)inventory).saveInventory();
			openSlot(player, inventory, get(4), get(5));
		}
	}

	/** Data of unique items for the client. */
	public static class DataUpdate extends MessageChannel.Message
	{
		public DataUpdate()
		{
			this(null);
		}

		public DataUpdate(ArrayList<NBTTagCompound> tags)
		{
			super(new Class[] { ArrayList.class, NBTTagCompound.class }, tags);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			UniqueItemData.receiveData(get(0));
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
		public TellTheClientTheHeldItemStackHasChanged()
		{
			this(null);
		}

		public TellTheClientTheHeldItemStackHasChanged(ItemStack stack)
		{
			super(new Class[] { ItemStack.class }, stack);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			player.field_71071_by.func_70437_b(get(0));
		}
	}

	/** The server's Proxy.guiItem for the screen about to open, as ClientProxy.guiItemClient. */
	public static class SetGuiItem extends TellTheClientTheHeldItemStackHasChanged
	{
		public SetGuiItem()
		{
			this(null);
		}

		public SetGuiItem(ItemStack stack)
		{
			super(stack);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			((ClientProxy)Common.proxy).guiItemClient = get(0);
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

		public OpenEditorWindow()
		{
			this(null, 0, false);
		}

		public OpenEditorWindow(String type, int stackId, boolean unused)
		{
			super(new Class[] { String.class, Integer.class }, type, stackId);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			String type = get(0);
			int stackId = get(1);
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
		public CreateRestorerView()
		{
			this(null, false);
		}

		public CreateRestorerView(String id, boolean restore)
		{
			super(new Class[] { String.class, Boolean.class }, id, restore);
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
				if (this.<Boolean>get(1))
					restorer.restore(player);
				else
					restorer.choose(player, get(0));
				return;
			}
		}
	}
}
