package brad16840.common;

import brad16840.common.permissions.PermissionData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;

/**
 * Data of unique items (by item id) and blocks (by block id). The server holds all of it and the
 * players subscribed to an id get its changes; the client holds what it was sent.
 */
public class UniqueItemData
{
	public static UniqueItemData uniqueItemData;
	public static UniqueItemData uniqueItemDataClient;

	public HashMap<String, NBTTagCompound> items = new HashMap<String, NBTTagCompound>();
	public HashMap<String, NBTTagCompound> blocks = new HashMap<String, NBTTagCompound>();
	/** server: id -> subscribed players; client: the ids received */
	private HashMap<String, Set<EntityPlayer>> subscribers = new HashMap<String, Set<EntityPlayer>>();
	private boolean client;

	private UniqueItemData(boolean client)
	{
		this.client = client;
	}

	public static UniqueItemData get(World world)
	{
		if (world == null || world.field_72995_K)
		{
			if (uniqueItemDataClient == null)
				uniqueItemDataClient = new UniqueItemData(true);
			return uniqueItemDataClient;
		}
		if (uniqueItemData == null)
			uniqueItemData = new UniqueItemData(false);
		return uniqueItemData;
	}

	public static Translatable permissionError(String action, Object itemName)
	{
		return new Translatable("problem.nopermission." + action, itemName);
	}

	/** null when the player may not open or view the item (level 1) or it has no data */
	public NBTTagCompound getItemData(EntityPlayer player, String id)
	{
		return hasRequiredPermission(player, id, 1) ? items.get(id) : null;
	}

	public NBTTagCompound getItemData(String id, boolean create)
	{
		return get(items, id, create);
	}

	public NBTTagCompound getBlockData(String id, boolean create)
	{
		return get(blocks, id, create);
	}

	private static NBTTagCompound get(HashMap<String, NBTTagCompound> map, String id, boolean create)
	{
		NBTTagCompound tag = map.get(id);
		if (tag == null && create)
		{
			tag = new NBTTagCompound();
			map.put(id, tag);
		}
		return tag;
	}

	/** the client: whether the id's data was received; the server holds all data (missing data is its callers' to handle) */
	public boolean isSubscribed(String id)
	{
		return !client || subscribers.containsKey(id);
	}

	/** Server: subscribes the player to the id and adds the update tag for it to tags, unless already subscribed (force sends it again). */
	public void subscribePlayer(EntityPlayer player, String id, ArrayList<NBTTagCompound> tags, boolean force)
	{
		Set<EntityPlayer> players = subscribers.get(id);
		if (players == null)
		{
			players = Collections.newSetFromMap(new WeakHashMap<EntityPlayer, Boolean>());
			subscribers.put(id, players);
		}
		if (players.add(player) || force)
			tags.add(getUpdateTag(player, id));
	}

	/** what the client gets for an id: its data if the player may view it, its block data and its permissions */
	private NBTTagCompound getUpdateTag(EntityPlayer player, String id)
	{
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("id", id);
		if (items.containsKey(id) && hasRequiredPermission(player, id, 1))
			tag.func_74782_a("item", items.get(id).func_74737_b());
		if (blocks.containsKey(id))
			tag.func_74782_a("block", blocks.get(id).func_74737_b());
		NBTTagCompound group = PermissionData.get(player.field_70170_p).groups.get("I_" + id);
		if (group != null)
			tag.func_74782_a("permissions", group.func_74737_b());
		return tag;
	}

	/** Client: applies the tags of a DataUpdate or InventoryIdResponse. */
	public static void receiveData(ArrayList<NBTTagCompound> tags)
	{
		UniqueItemData data = get(null);
		PermissionData permissions = PermissionData.get(null);
		for (NBTTagCompound tag : tags)
		{
			String id = tag.func_74779_i("id");
			data.subscribers.put(id, null);
			receive(data.items, id, tag, "item");
			receive(data.blocks, id, tag, "block");
			receive(permissions.groups, "I_" + id, tag, "permissions");
		}
	}

	private static void receive(HashMap<String, NBTTagCompound> map, String id, NBTTagCompound tag, String key)
	{
		if (tag.func_74764_b(key))
			map.put(id, tag.func_74775_l(key));
		else
			map.remove(id);
	}

	/** Server: sends the id's data to the players subscribed to it. */
	public void markItemDirty(String id)
	{
		if (client || !subscribers.containsKey(id))
			return;
		for (EntityPlayer player : subscribers.get(id))
		{
			ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
			tags.add(getUpdateTag(player, id));
			Common.channel.sendToPlayer(player, new PacketHandler.DataUpdate(tags));
		}
	}

	public boolean hasRequiredPermission(EntityPlayer player, String id, int level)
	{
		return PermissionData.get(player.field_70170_p).hasRequiredPermission(player, "I_" + id, level);
	}

	public boolean strictlyHasRequiredPermission(World world, String playerName, String id, int level)
	{
		return PermissionData.get(world).strictlyHasRequiredPermission(playerName, "I_" + id, level);
	}

	public boolean isPermissionDeleted(EntityPlayer player, String id)
	{
		return PermissionData.get(player.field_70170_p).isPermissionDeleted("I_" + id);
	}

	public static void saveData()
	{
		if (uniqueItemData == null)
			return;
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74782_a("items", toTag(uniqueItemData.items));
		tag.func_74782_a("blocks", toTag(uniqueItemData.blocks));
		write(tag, "unique_items");
	}

	public static void loadData()
	{
		uniqueItemData = new UniqueItemData(false);
		NBTTagCompound tag = read("unique_items");
		fromTag(uniqueItemData.items, tag.func_74775_l("items"));
		fromTag(uniqueItemData.blocks, tag.func_74775_l("blocks"));
	}

	public static NBTTagCompound toTag(Map<String, NBTTagCompound> map)
	{
		NBTTagCompound tag = new NBTTagCompound();
		for (Map.Entry<String, NBTTagCompound> entry : map.entrySet())
			tag.func_74782_a(entry.getKey(), entry.getValue());
		return tag;
	}

	public static void fromTag(Map<String, NBTTagCompound> map, NBTTagCompound tag)
	{
		for (String key : tag.func_150296_c())
			map.put(key, tag.func_74775_l(key));
	}

	private static File getFile(String name)
	{
		File dir = DimensionManager.getCurrentSaveRootDirectory();
		return dir == null ? null : new File(dir, "backpacks16840_" + name + ".dat");
	}

	/** Writes the tag to the world's save folder (nothing without a world). */
	public static void write(NBTTagCompound tag, String name)
	{
		File file = getFile(name);
		if (file == null)
			return;
		try (OutputStream out = new FileOutputStream(file))
		{
			CompressedStreamTools.func_74799_a(tag, out);
		}
		catch (IOException e)
		{
			Logger.logger.error("Could not save " + file, e);
		}
	}

	/** Reads the tag from the world's save folder; empty when there is none. */
	public static NBTTagCompound read(String name)
	{
		File file = getFile(name);
		if (file == null || !file.exists())
			return new NBTTagCompound();
		try (InputStream in = new FileInputStream(file))
		{
			return CompressedStreamTools.func_74796_a(in);
		}
		catch (IOException e)
		{
			Logger.logger.error("Could not load " + file, e);
			return new NBTTagCompound();
		}
	}
}
