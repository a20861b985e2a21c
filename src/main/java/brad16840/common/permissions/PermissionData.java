package brad16840.common.permissions;

import brad16840.common.UniqueItemData;

import java.util.HashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Permission groups ("I_" + item id): the owner (who first identified the item) has level 2, a
 * listed player his own level, anyone else the group's default. Levels: 0 none, 1 open and view,
 * 2 edit. A group without an entry here sets no limits.
 */
public class PermissionData
{
	public static PermissionData permissionData;
	public static PermissionData permissionDataClient;

	/** group -> "owner", "default", "players" (name -> level), "deleted" */
	public HashMap<String, NBTTagCompound> groups = new HashMap<String, NBTTagCompound>();

	public static PermissionData get(World world)
	{
		if (world == null || world.field_72995_K)
		{
			if (permissionDataClient == null)
				permissionDataClient = new PermissionData();
			return permissionDataClient;
		}
		if (permissionData == null)
			permissionData = new PermissionData();
		return permissionData;
	}

	/** A new group is private: others get level 0 until the owner changes it. */
	public void createGroup(String group, String owner)
	{
		if (groups.containsKey(group))
			return;
		NBTTagCompound tag = new NBTTagCompound();
		tag.func_74778_a("owner", owner);
		tag.func_74768_a("default", 0);
		tag.func_74782_a("players", new NBTTagCompound());
		groups.put(group, tag);
	}

	public int getLevel(String group, String playerName)
	{
		NBTTagCompound tag = groups.get(group);
		if (tag == null)
			return 2;
		if (tag.func_74767_n("deleted"))
			return 0;
		if (tag.func_74779_i("owner").equals(playerName))
			return 2;
		NBTTagCompound players = tag.func_74775_l("players");
		return players.func_74764_b(playerName) ? players.func_74762_e(playerName) : tag.func_74762_e("default");
	}

	/** operators pass */
	public boolean hasRequiredPermission(EntityPlayer player, String group, int level)
	{
		return player.func_70003_b(2, "") || strictlyHasRequiredPermission(player.func_70005_c_(), group, level);
	}

	public boolean strictlyHasRequiredPermission(String playerName, String group, int level)
	{
		return getLevel(group, playerName) >= level;
	}

	/** the owner and operators may change a group */
	public boolean canEdit(EntityPlayer player, String group)
	{
		NBTTagCompound tag = groups.get(group);
		return tag != null && (player.func_70003_b(2, "") || tag.func_74779_i("owner").equals(player.func_70005_c_()));
	}

	public boolean isPermissionDeleted(String group)
	{
		NBTTagCompound tag = groups.get(group);
		return tag != null && tag.func_74767_n("deleted");
	}

	public static void saveData()
	{
		if (permissionData != null)
			UniqueItemData.write(UniqueItemData.toTag(permissionData.groups), "permissions");
	}

	public static void loadData()
	{
		permissionData = new PermissionData();
		UniqueItemData.fromTag(permissionData.groups, UniqueItemData.read("permissions"));
	}
}
