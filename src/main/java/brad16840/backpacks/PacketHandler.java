/*
 * Defines the mod's network messages: each nested class passes its field types and values to the
 * superclass constructor and reads them back by index with get, and its handle runs on the side it
 * is registered for. Messages the client sends (sort, pause auto-collect, open standalone, loader
 * edits, rename) check permissions or the open container before changing anything. Messages the
 * server sends update client state or screens. OpenStandalone and ShowStandalone form a round
 * trip: the client asks, the server opens the backpack, and the reply makes the client show that
 * screen on its own.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.backpacks.gui.RenameContainer;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.ContainerStackGui;
import brad16840.common.MessageChannel;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.BlockSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fml.relauncher.Side;

public class PacketHandler
{
	/**
	 * The side given is the one whose handle runs: CLIENT for messages the server sends to
	 * players, SERVER for those the client sends. A class must be registered here before it can be
	 * sent.
	 */
	public static void registerMessages(MessageChannel channel)
	{
		channel.register(InitializePlayer.class, Side.CLIENT);
		channel.register(SetBackpackBlockId.class, Side.CLIENT);
		channel.register(SortBackpack.class, Side.SERVER);
		channel.register(PauseBackpackAutoCollect.class, Side.SERVER);
		channel.register(CarriedBackpack.class, Side.CLIENT);
		channel.register(OpenStandalone.class, Side.SERVER);
		channel.register(ShowStandalone.class, Side.CLIENT);
		channel.register(OpenLoaderEditor.class, Side.CLIENT);
		channel.register(EditLoader.class, Side.SERVER);
		channel.register(RenameBackpack.class, Side.SERVER);
	}

	/** Sent on login: the client starts with no standalone open pending. */
	public static class InitializePlayer extends MessageChannel.Message
	{
		@Override
		public void handle(EntityPlayer player)
		{
			Backpack.openingStandalone = false;
		}
	}

	/** The client's copy of a placed backpack takes the id the server gave it. */
	public static class SetBackpackBlockId extends MessageChannel.Message
	{
		public SetBackpackBlockId()
		{
			this(null, null);
		}

		/**
		 * The Class array fixes the order that get(0), get(1) read back; the no-argument
		 * constructors pass nulls or zeros in those places.
		 */
		public SetBackpackBlockId(BlockPos pos, String id)
		{
			super(new Class[] { BlockPos.class, String.class }, pos, id);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			BlockPos pos = get(0);
			// The message's position is turned into the game's own BlockPos. If the block there is
			// not a backpack block, the id is not applied and nothing happens.
			TileEntity tileEntity = player.field_70170_p.func_175625_s(new net.minecraft.util.math.BlockPos(pos.x, pos.y, pos.z));
			if (tileEntity instanceof BackpackBlockTileEntity)
				UniqueItem.setIdentifier(player, ((BackpackBlockTileEntity)tileEntity).getBackpack(), get(1));
		}
	}

	/** Which backpack a player carries (empty for none), for drawing it on their back. */
	public static class CarriedBackpack extends MessageChannel.Message
	{
		public CarriedBackpack()
		{
			this(null, null);
		}

		public CarriedBackpack(String playerName, ItemStack backpack)
		{
			super(new Class[] { String.class, ItemStack.class }, playerName, backpack);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			// Only stores the pair; BackpackChecker's renderer reads it when that player is drawn.
			BackpackChecker.setCarried(get(0), get(1));
		}
	}

	/** Sorts a backpack: stacks of one kind are merged, then ordered by item name, damage and size. */
	public static class SortBackpack extends MessageChannel.Message
	{
		public SortBackpack()
		{
			this(null);
		}

		public SortBackpack(String id)
		{
			super(new Class[] { String.class }, id);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			String id = get(0);
			// Sorting needs permission level 2; without it nothing is saved or moved.
			if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, id, 2))
				return;
			ContainerStack open = player.field_71070_bA instanceof ContainerStack ? (ContainerStack)player.field_71070_bA : null;
			// Saving the open screen's inventories first means items just moved in the screen are
			// included in what is read and rewritten.
			if (open != null)
				open.saveInventories(player);
			UniqueItemInventory inventory = UniqueItemInventory.getInventory(null, player.field_70170_p, id);
			if (inventory == null)
				return;
			ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
			// Each slot's stack is merged into earlier entries with the same item and tags, moving
			// as many as fit. For example, an entry of 60 with a limit of 64 meets a stack of 10:
			// n = min(10, 4) = 4, so the entry becomes 64 and 6 go on to later entries.
			for (int i = 0; i < inventory.func_70302_i_(); i++)
			{
				ItemStack stack = inventory.func_70304_b(i);
				for (ItemStack kind : stacks)
				{
					if (kind.func_77985_e() && ItemStack.func_179545_c(kind, stack) && ItemStack.func_77970_a(kind, stack))
					{
						int n = Math.min(stack.func_190916_E(), kind.func_77976_d() - kind.func_190916_E());
						kind.func_190917_f(n);
						stack.func_190917_f(-n);
					}
				}
				// Only what is left after merging becomes a new entry, so a fully merged stack
				// adds nothing.
				if (!stack.func_190926_b())
					stacks.add(stack);
			}
			Collections.sort(stacks, new Comparator<ItemStack>()
			{
				@Override
				public int compare(ItemStack a, ItemStack b)
				{
					// Orders by descriptor string, then by damage ascending, then larger stacks
					// first (b minus a).
					int c = UniqueItem.getDescriptor(a.func_77973_b()).compareTo(UniqueItem.getDescriptor(b.func_77973_b()));
					if (c == 0)
						c = a.func_77952_i() - b.func_77952_i();
					return c == 0 ? b.func_190916_E() - a.func_190916_E() : c;
				}
			});
			// At most one entry is added per slot, so the list never holds more stacks than the
			// inventory has slots, and each index written is in range.
			for (int i = 0; i < stacks.size(); i++)
				inventory.func_70299_a(i, stacks.get(i));
			inventory.saveInventory();
			// the open screen reads the sorted contents and sends them to the client
			if (open != null)
			{
				open.updateContainers(player);
				open.func_75142_b();
			}
		}
	}

	/** Shows the loader editor on the client, as the server has just shown it. */
	public static class OpenLoaderEditor extends MessageChannel.Message
	{
		public OpenLoaderEditor()
		{
			this(null, null);
		}

		public OpenLoaderEditor(String id, String name)
		{
			super(new Class[] { String.class, String.class }, id, name);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			// Acts only when the open container is a ContainerStack. The BlockSelector and the
			// editor are added together in that order, and the editor gets no data tag, so it
			// looks its data up itself.
			if (player.field_71070_bA instanceof ContainerStack)
				((ContainerStack)player.field_71070_bA).addContainers(player, new StackableContainer[] {
					new BlockSelector(),
					new LoaderEditor(get(0), null, get(1)) });
		}
	}

	/** A change made in the loader editor (see LoaderEditor.change). */
	public static class EditLoader extends MessageChannel.Message
	{
		public EditLoader()
		{
			this(null, null, null, false);
		}

		public EditLoader(String id, String list, String key, boolean value)
		{
			super(new Class[] { String.class, String.class, String.class, Boolean.class }, id, list, key, value);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			// LoaderEditor.change checks the permission and logs when it fails; its result is not
			// used here.
			LoaderEditor.change(player, get(0), get(1), get(2), get(3));
		}
	}

	/** The name typed in the rename window. */
	public static class RenameBackpack extends MessageChannel.Message
	{
		public RenameBackpack()
		{
			this(null, null);
		}

		public RenameBackpack(String id, String name)
		{
			super(new Class[] { String.class, String.class }, id, name);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			// As after sorting, the open container is made to send its changes once the rename has
			// succeeded.
			if (RenameContainer.rename(player, get(0), get(1)))
				player.field_71070_bA.func_75142_b();
		}
	}

	/** The server stores the paused state the client already set in the backpack's collect data. */
	public static class PauseBackpackAutoCollect extends MessageChannel.Message
	{
		public PauseBackpackAutoCollect()
		{
			this(null, false);
		}

		public PauseBackpackAutoCollect(String id, boolean paused)
		{
			super(new Class[] { String.class, Boolean.class }, id, paused);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			String id = get(0);
			// the client has already told the player when the permission is missing
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			if (!data.hasRequiredPermission(player, id, 2))
				return;
			NBTTagCompound tag = data.getItemData(player, id);
			// A backpack without a collect compound is left as it is; only the paused flag inside
			// an existing compound is set.
			if (tag == null || !tag.func_150297_b("collect", 10))
				return;
			tag.func_74775_l("collect").func_74757_a("collect-paused", get(1));
			// Marking the item dirty is what gets the changed tag saved.
			data.markItemDirty(id);
		}
	}

	/** Opens the backpack in a slot of the open container as when it is held, for a standalone screen. */
	public static class OpenStandalone extends MessageChannel.Message
	{
		public OpenStandalone()
		{
			this(0, 0, null);
		}

		public OpenStandalone(int windowId, int slot, String id)
		{
			super(new Class[] { Integer.class, Integer.class, String.class }, windowId, slot, id);
		}

		@Override
		public void handle(EntityPlayer player)
		{
			int slot = get(1);
			String id = get(2);
			Container open = player.field_71070_bA;
			// get(0) is the window id the client had open. A mismatch means the player's container
			// has changed since, and the only answer is a ShowStandalone when the new container's
			// first container has the requested id and that id is not "none".
			if (open.field_75152_c != this.<Integer>get(0))
			{
				// the server has opened it already, after sending the ids and data the client asked for
				if (!id.equals("none") && open instanceof ContainerStack && id.equals(((ContainerStack)open).getContainer(0).getId()))
					Common.channel.sendToPlayer(player, new ShowStandalone());
				return;
			}
			// A slot number from the client outside the container's slot list is dropped here,
			// before func_75139_a can be called with it.
			if (slot < 0 || slot >= open.field_75151_b.size())
				return;
			Slot s = open.func_75139_a(slot);
			ItemStack stack = s.func_75211_c();
			// Only backpacks and quantum backpacks can be opened this way.
			if (!(stack.func_77973_b() instanceof Backpack) && !(stack.func_77973_b() instanceof QuantumBackpack))
				return;
			String itemId = Common.requestInventoryIdentifier(player, s.field_75224_c, s.getSlotIndex());
			// For items with unique data the player is subscribed, and any tags collected are sent
			// before the item opens, so the client has the backpack's data when its screen
			// appears.
			if (((UniqueItem)stack.func_77973_b()).hasUniqueData())
			{
				ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
				UniqueItemData.get(player.field_70170_p).subscribePlayer(player, itemId, tags, false);
				if (!tags.isEmpty())
					Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.DataUpdate(tags));
			}
			// ShowStandalone is sent only when open reports success and the player's container is
			// now a ContainerStack.
			if (((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p) && player.field_71070_bA instanceof ContainerStack)
				Common.channel.sendToPlayer(player, new ShowStandalone());
		}
	}

	/** The screen the server has just opened for a standalone backpack is shown on its own. */
	public static class ShowStandalone extends MessageChannel.Message
	{
		@Override
		public void handle(EntityPlayer player)
		{
			// The message is dropped unless the current screen is a ContainerStackGui.
			if (Minecraft.func_71410_x().field_71462_r instanceof ContainerStackGui)
				StandaloneBackpackGui.show((ContainerStackGui)Minecraft.func_71410_x().field_71462_r);
		}
	}
}
