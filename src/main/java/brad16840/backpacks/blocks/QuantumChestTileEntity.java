package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * The chest's data is kept in UniqueItemData; the tile entity only carries the stored backpack to
 * the client for the renderer.
 */
public class QuantumChestTileEntity extends TileEntity {

	/**
	 * Client: the chest's backpack as last sent by the server.
	 */
	public ItemStack backpack = ItemStack.field_190927_a;

	/**
	 * Sent to clients when the chunk loads and when the stored backpack changes.
	 */
	@Override
	public NBTTagCompound func_189517_E_() {
		NBTTagCompound tag = func_189515_b(new NBTTagCompound());
		NBTTagCompound data = UniqueItemData.get(field_145850_b).getBlockData(QuantumChest.getChestId(field_145850_b, field_174879_c), false);
		if (data != null)
			tag.func_74782_a("backpack", data.func_74775_l("backpack"));
		return tag;
	}

	@Override
	public void func_145839_a(NBTTagCompound tag) {
		super.func_145839_a(tag);
		backpack = UniqueItem.loadItemStackFromNBT(tag.func_74775_l("backpack"));
	}

	/**
	 * A chest as its data describes it, wherever the block is loaded or not.
	 */
	public static class VirtualQuantumChest {

		public String chestId;

		/**
		 * The id of the backpack the chest leads to, null when it leads to none.
		 */
		public String backpackId;

		private VirtualQuantumChest(String chestId) {
			this.chestId = chestId;
		}

		/**
		 * null when the world's data knows no chest with this id.
		 */
		public static VirtualQuantumChest getChest(World world, String chestId) {
			if (UniqueItemData.get(world).getBlockData(chestId, false) == null)
				return null;
			VirtualQuantumChest chest = new VirtualQuantumChest(chestId);
			chest.backpackId = chest.getBackpackId(world, null);
			return chest;
		}

		public boolean canPlayerUse(EntityPlayer player) {
			return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 1);
		}

		public boolean canStrictlyUse(World world, String playerName) {
			return UniqueItemData.get(world).strictlyHasRequiredPermission(world, playerName, chestId, 1);
		}

		/**
		 * A quantum backpack stored in a chest leads on to its own chest, which the named player
		 * (if any) must be able to use. null for an empty chest, a broken chain or a loop.
		 */
		public String getBackpackId(World world, String playerName) {
			UniqueItemData data = UniqueItemData.get(world);
			HashSet<String> visited = new HashSet<String>();
			String id = chestId;
			while (visited.add(id)) {
				NBTTagCompound blockData = data.getBlockData(id, false);
				if (blockData == null)
					return null;
				ItemStack stack = UniqueItem.loadItemStackFromNBT(blockData.func_74775_l("backpack"));
				if (!(stack.func_77973_b() instanceof QuantumBackpack))
					return stack.func_77973_b() instanceof Backpack && UniqueItem.hasIdentifier(stack) ? UniqueItem.getIdentifier(stack) : null;
				id = QuantumBackpack.getInfo(stack);
				if (playerName != null && !data.strictlyHasRequiredPermission(world, playerName, id, 1))
					return null;
			}
			return null;
		}

		/**
		 * The screen of the chest's backpack; inventory is the backpack's, or null to make it.
		 */
		public QuantumContainer openPreparedContainer(EntityPlayer player, UniqueItemInventory inventory) {
			NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(player, backpackId);
			if (tag == null) {
				// A client without the backpack's data yet has asked for it and opens again when it comes.
				if (UniqueItemData.get(player.field_70170_p).isSubscribed(backpackId))
					UniqueItemData.permissionError("open", Backpack.name).log(player);
				return null;
			}
			if (inventory == null)
				inventory = UniqueItemInventory.createInventory(Common.backpack, player, backpackId);
			if (inventory == null)
				return null;
			return new QuantumContainer(player,
					Backpack.getBackpackSize(player.field_70170_p, tag, backpackId, true),
					Backpack.getBackpackSize(player.field_70170_p, tag, backpackId, false),
					inventory);
		}
	}
}
