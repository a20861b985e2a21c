package brad16840.common;

import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * An item whose stacks carry an identifier in their NBT tag; the server keeps data per identifier
 * (UniqueItemData), and items holding inventories keep them in that data.
 */
public abstract class UniqueItem extends Item
{
	private static final String ID_KEY = "unique-id";

	/** container type -> item, so an inventory can be rebuilt from its data alone */
	public static HashMap<String, Item> containerItems = new HashMap<String, Item>();
	public static HashSet<Block> protectedBlockTypes = new HashSet<Block>();
	private static Set<BaseInventoryProvider> baseInventoryProviders = Collections.newSetFromMap(new WeakHashMap<BaseInventoryProvider, Boolean>());

	public interface OpenableItem
	{
		boolean open(EntityPlayer player, ItemStack stack, World world);
		StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack stack, int stackId);
		Integer getPreferreredStack(ContainerStack container, int stackId);
		boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack);
	}

	public interface UpdatableItem
	{
		void updateItemStack(StackableContainer.ContainerSlot slot, ItemStack stack);
	}

	public interface ContainerItem
	{
		String getContainerItemType();
		int getSlotWidth(World world, NBTTagCompound data, String identifier);
		int getSlotHeight(World world, NBTTagCompound data, String identifier);
		boolean subscribeToContents();
	}

	public interface ViewableItem
	{
		StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot);
	}

	public interface ItemStackCallback
	{
		void callback(ItemStack stack);
	}

	public interface BaseInventoryProvider
	{
		IInventory getInventory(EntityPlayer player);
	}

	public boolean hasUniqueData()
	{
		return true;
	}

	public void onIdentification(EntityPlayer player, ItemStack stack, String identifier)
	{
	}

	public static String getIdentifier(ItemStack stack)
	{
		if (stack.func_190926_b() || !stack.func_77942_o() || !stack.func_77978_p().func_74764_b(ID_KEY))
			return "none";
		return stack.func_77978_p().func_74779_i(ID_KEY);
	}

	public static boolean hasIdentifier(ItemStack stack)
	{
		return !getIdentifier(stack).equals("none");
	}

	/**
	 * Stores the id in the stack. On the server, an item with unique data gets its data (a copy of
	 * the stack's tag) and its permissions, owned by this player, if it has none yet.
	 */
	public static void setIdentifier(EntityPlayer player, ItemStack stack, String identifier)
	{
		if (!stack.func_77942_o())
			stack.func_77982_d(new NBTTagCompound());
		stack.func_77978_p().func_74778_a(ID_KEY, identifier);
		World world = player.field_70170_p;
		if (world.field_72995_K)
			return;
		UniqueItem item = (UniqueItem) stack.func_77973_b();
		UniqueItemData data = UniqueItemData.get(world);
		if (item.hasUniqueData() && !data.items.containsKey(identifier))
		{
			NBTTagCompound tag = stack.func_77978_p().func_74737_b();
			tag.func_82580_o(ID_KEY);
			data.items.put(identifier, tag);
			PermissionData.get(world).createGroup("I_" + identifier, player.func_70005_c_());
		}
		item.onIdentification(player, stack, identifier);
	}

	public static String getDescriptor(Item item)
	{
		return item.getRegistryName().toString();
	}

	/** A stack whose item is no longer known becomes an unknown item keeping the stored tag. */
	public static ItemStack loadItemStackFromNBT(NBTTagCompound tag)
	{
		ItemStack stack = new ItemStack(tag);
		if (stack.func_190926_b() && tag.func_74762_e("Count") > 0)
		{
			stack = new ItemStack(Common.unknownItem);
			NBTTagCompound t = new NBTTagCompound();
			t.func_74782_a("item", tag);
			stack.func_77982_d(t);
		}
		return stack;
	}

	public static void registerProtectedBlockType(Block block)
	{
		protectedBlockTypes.add(block);
	}

	public static void registerContainerItem(Item item)
	{
		containerItems.put(((ContainerItem) item).getContainerItemType(), item);
	}

	public static void registerBaseInventoryProvider(BaseInventoryProvider provider)
	{
		baseInventoryProviders.add(provider);
	}

	/** the player's inventory, then the base inventories of the containers the player has open */
	private static ArrayList<IInventory> getBaseInventories(EntityPlayer player)
	{
		ArrayList<IInventory> list = new ArrayList<IInventory>();
		list.add(player.field_71071_by);
		for (BaseInventoryProvider provider : baseInventoryProviders)
		{
			if (provider instanceof StackableContainer && ((StackableContainer) provider).container != player.field_71070_bA)
				continue;
			IInventory inventory = provider.getInventory(player);
			if (inventory != null)
				list.add(inventory);
		}
		return list;
	}

	/**
	 * Looks for the item in inventory and in the unique-item inventories nested in it. Without a
	 * callback the first inventory holding it is returned and the ids of the items around it are
	 * added to chain, innermost first; with one, every copy is passed to it and null is returned.
	 */
	private static IInventory search(EntityPlayer player, IInventory inventory, String id, HashSet<String> visited, ArrayList<String> chain, ItemStackCallback callback)
	{
		boolean changed = false;
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			ItemStack stack = inventory.func_70301_a(i);
			if (getIdentifier(stack).equals(id))
			{
				if (callback == null)
					return inventory;
				callback.callback(stack);
				changed = true;
			}
		}
		if (changed && inventory instanceof UniqueItemInventory)
			((UniqueItemInventory) inventory).saveInventory();
		for (int i = 0; i < inventory.func_70302_i_(); i++)
		{
			String inner = getIdentifier(inventory.func_70301_a(i));
			if (inner.equals("none") || !visited.add(inner))
				continue;
			UniqueItemInventory nested = UniqueItemInventory.getInventory(null, player.field_70170_p, inner);
			if (nested == null)
				continue;
			IInventory found = search(player, nested, id, visited, chain, callback);
			if (found != null)
			{
				if (chain != null)
					chain.add(inner);
				return found;
			}
		}
		return null;
	}

	private static IInventory searchAll(EntityPlayer player, String id, HashSet<String> visited, ArrayList<String> chain, ItemStackCallback callback)
	{
		if (visited == null)
			visited = new HashSet<String>();
		for (IInventory inventory : getBaseInventories(player))
		{
			IInventory found = search(player, inventory, id, visited, chain, callback);
			if (found != null)
				return found;
		}
		return null;
	}

	public static IInventory getInventoryContaining(EntityPlayer player, String id, HashSet<String> visited)
	{
		return searchAll(player, id, visited, null, null);
	}

	public static ItemStack getItem(IInventory inventory, String id)
	{
		if (inventory != null)
			for (int i = 0; i < inventory.func_70302_i_(); i++)
				if (getIdentifier(inventory.func_70301_a(i)).equals(id))
					return inventory.func_70301_a(i);
		return ItemStack.field_190927_a;
	}

	public static ItemStack findItem(EntityPlayer player, String id)
	{
		return getItem(getInventoryContaining(player, id, null), id);
	}

	/** Fills chain with the ids of the unique items that hold the item, innermost first; false if it can't be found. */
	public static boolean refreshIdChain(EntityPlayer player, String id, HashSet<String> visited, ArrayList<String> chain)
	{
		chain.clear();
		return searchAll(player, id, visited, chain, null) != null;
	}

	public static void modifyItems(EntityPlayer player, String id, HashSet<String> visited, ItemStackCallback callback)
	{
		searchAll(player, id, visited, null, callback);
	}
}
