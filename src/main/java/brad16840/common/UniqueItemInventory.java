package brad16840.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;

/**
 * The inventory of a unique container item, kept in the "inventory" tag of its data as an "items"
 * list of stacks with their "slot". Its size comes from the container item.
 */
public class UniqueItemInventory implements IInventory
{
	public World world;
	private Item containerItem;
	private String id;
	private ItemStack[] stacks = new ItemStack[0];

	private UniqueItemInventory(Item containerItem, World world, String id)
	{
		this.containerItem = containerItem;
		this.world = world;
		this.id = id;
		refreshInventory();
	}

	/** null when the player may not view the item or it has no data */
	public static UniqueItemInventory createInventory(Item containerItem, EntityPlayer player, String id)
	{
		if (UniqueItemData.get(player.field_70170_p).getItemData(player, id) == null)
			return null;
		return new UniqueItemInventory(containerItem, player.field_70170_p, id);
	}

	/** Without a container item, the one registered for the data's container type is used; null when there is none. */
	public static UniqueItemInventory getInventory(Item containerItem, World world, String id)
	{
		NBTTagCompound data = UniqueItemData.get(world).getItemData(id, false);
		if (data == null || !data.func_150297_b("inventory", 10))
			return null;
		if (containerItem == null)
			containerItem = UniqueItem.containerItems.get(data.func_74775_l("inventory").func_74779_i("container-type"));
		return containerItem == null ? null : new UniqueItemInventory(containerItem, world, id);
	}

	public String getIdentifier()
	{
		return id;
	}

	private NBTTagCompound getInventoryTag()
	{
		NBTTagCompound data = UniqueItemData.get(world).getItemData(id, false);
		return data == null ? null : data.func_74775_l("inventory");
	}

	/** Rereads size and contents from the item's data. */
	public void refreshInventory()
	{
		NBTTagCompound data = UniqueItemData.get(world).getItemData(id, false);
		if (data == null)
			return;
		UniqueItem.ContainerItem item = (UniqueItem.ContainerItem) containerItem;
		stacks = new ItemStack[item.getSlotWidth(world, data, id) * item.getSlotHeight(world, data, id)];
		java.util.Arrays.fill(stacks, ItemStack.field_190927_a);
		NBTTagList list = data.func_74775_l("inventory").func_150295_c("items", 10);
		for (int i = 0; i < list.func_74745_c(); i++)
		{
			NBTTagCompound tag = list.func_150305_b(i);
			int slot = tag.func_74762_e("slot");
			if (slot < stacks.length)
				stacks[slot] = UniqueItem.loadItemStackFromNBT(tag);
		}
	}

	/** Writes the contents back to the item's data (stacks in slots beyond the current size are kept) and marks it dirty. */
	public void saveInventory()
	{
		NBTTagCompound inventory = getInventoryTag();
		if (inventory == null)
			return;
		NBTTagList old = inventory.func_150295_c("items", 10);
		NBTTagList list = new NBTTagList();
		for (int i = 0; i < old.func_74745_c(); i++)
			if (old.func_150305_b(i).func_74762_e("slot") >= stacks.length)
				list.func_74742_a(old.func_150305_b(i));
		for (int i = 0; i < stacks.length; i++)
		{
			if (stacks[i].func_190926_b())
				continue;
			NBTTagCompound tag = stacks[i].func_77955_b(new NBTTagCompound());
			tag.func_74768_a("slot", i);
			list.func_74742_a(tag);
		}
		inventory.func_74782_a("items", list);
		UniqueItemData.get(world).markItemDirty(id);
	}

	public int func_70302_i_()
	{
		return stacks.length;
	}

	public ItemStack func_70301_a(int index)
	{
		return stacks[index];
	}

	public ItemStack func_70298_a(int index, int count)
	{
		ItemStack stack = stacks[index].func_77979_a(count);
		if (stacks[index].func_190926_b())
			stacks[index] = ItemStack.field_190927_a;
		return stack;
	}

	public ItemStack func_70304_b(int index)
	{
		ItemStack stack = stacks[index];
		stacks[index] = ItemStack.field_190927_a;
		return stack;
	}

	public void func_70299_a(int index, ItemStack stack)
	{
		stacks[index] = stack;
	}

	public int func_70297_j_()
	{
		return 64;
	}

	/** changes are written by saveInventory */
	public void func_70296_d()
	{
	}

	public boolean func_70300_a(EntityPlayer player)
	{
		return true;
	}

	public void func_174889_b(EntityPlayer player)
	{
	}

	public void func_174886_c(EntityPlayer player)
	{
	}

	public boolean func_94041_b(int index, ItemStack stack)
	{
		return true;
	}

	public String func_70005_c_()
	{
		return id;
	}

	public boolean func_145818_k_()
	{
		return false;
	}

}
