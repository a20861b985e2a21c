/*
 * Moves items between the player's inventory and the backpacks it carries, following filter data
 * stored under each backpack's identifier. The pickup and loading paths call the seven-argument
 * scanInventory with adding true. It keeps asking the eight-argument overload for the next slot
 * holding a backpack whose "collect" filter accepts the item, then merges the stack into that
 * backpack. The item-break path passes adding false, so the finder reads "replenish" filters and
 * moves a matching stack straight into the emptied hand. A shared visited set of identifiers lets
 * the search recurse into nested backpacks without revisiting any, and offered stacks shrink in
 * place so callers judge success by their count.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * The instance methods are event listeners; every other member is a static helper.
 */
public class InventoryScanner {

	/**
	 * For a quantum backpack whose chest exists and which this player can strictly use, returns
	 * that chest's backpack id for the player; in every other case, including a failed chest
	 * lookup, falls back to the stack's own unique identifier.
	 */
	public static String getUUID(EntityPlayer player, ItemStack stack) {

		if (stack.func_77973_b() instanceof QuantumBackpack) {

			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, QuantumBackpack.getInfo(stack));

			if (chest != null) {
				if (chest.canStrictlyUse(player.field_70170_p, player.func_70005_c_())) {
					return chest.getBackpackId(player.field_70170_p, player.func_70005_c_());
				}
			}

		}

		return UniqueItem.getIdentifier(stack);
	}

	/**
	 * A null compound rejects and an empty stack accepts. Otherwise only a pause or an active
	 * filter can reject. Example: item "mod:ore" with damage 3 is listed if the collect compound
	 * has "mod+ore" or "mod+ore@3". When listed, the result is the inverse of exclude; when
	 * unlisted, it is exclude itself.
	 */
	public static boolean backpackCanAccept(NBTTagCompound data, ItemStack stack) {
		if (data == null) { return false; }
		if (stack.func_190926_b()) { return true; }
		if (data.func_74767_n("collect-paused")) { return false; }
		// NBT type 99 matches any numeric tag, so the flag must be stored as a number before it is
		// read as a boolean.
		if (data.func_150297_b("filtered", 99) && data.func_74767_n("filtered")) {
			// Type 10 is a compound tag; a filter switched on with no compound accepts nothing.
			if (data.func_150297_b("collect", 10)) {

				data = data.func_74775_l("collect");
				String item = UniqueItem.getDescriptor(stack.func_77973_b()).replace(":", "+");

				boolean exclude = false;
				if (data.func_150297_b("exclude", 99)) {
					exclude = data.func_74767_n("exclude");
				}

				return data.func_74764_b(item) || data.func_74764_b(item + "@" + stack.func_77952_i()) ? !exclude : exclude;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first slot at or after pos holding an unvisited backpack that the player has
	 * permission level 2 on and whose filter under key accepts the item, or -1. Callers resume
	 * from the returned index plus one.
	 */
	public static int scanInventory(EntityPlayer player, UniqueItemData data, IInventory inventory, ItemStack accepts, int pos, boolean adding, HashSet<String> visited, EnumHand replenishHand) {
		String key = adding ? "collect" : "replenish";

		for (int i = pos; i < inventory.func_70302_i_(); i++) {
			ItemStack stack = inventory.func_70301_a(i);
			UniqueItemInventory inv = null;
			String uuid = null;

			if (!stack.func_190926_b() && (stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack)) {

				uuid = getUUID(player, stack);

				// The identifier is marked visited before recursing, so a backpack reachable again
				// through its own contents is skipped rather than looping.
				if (uuid != null && !uuid.equals("none") && data.strictlyHasRequiredPermission(player.field_70170_p, player.func_70005_c_(), uuid, 2) && !visited.contains(uuid)) {

					visited.add(uuid);

					//// Check for embedded backpacks for uuid
					inv = UniqueItemInventory.getInventory(null, player.field_70170_p, uuid);
					if (inv != null) {
						// Inner backpacks are served first; in adding mode this can shrink accepts
						// before the outer filter is even checked.
						scanInventory(data, player, inv, accepts, adding, visited, replenishHand);
					}

					//// Check for filtered
					NBTTagCompound current = data.getItemData(uuid, false);

					if (current != null && current.func_150297_b(key, 10)) {

						if (backpackAccepts(current.func_74775_l(key), accepts)) {
							// The caller inserts the item into the backpack at the returned index.
							if (adding) {
								//// Added on the outside. Nothing else needs to be done
							} else {
								if (inv != null) {
									current = current.func_74775_l(key);

									boolean exclude = false;
									if (current.func_150297_b("exclude", 99)) {
										exclude = current.func_74767_n("exclude");
									}

									// First tries an exact damage match; then, if the bare
									// descriptor is listed (and exclude is false, or unlisted when
									// it is true), takes any damage, since 32767 makes
									// canReplenishItem ignore damage. Example: a broken pick with
									// damage 50 under a filter listing "mod+pick" matches any pick
									// on the second try.
									if (canReplenishItem(player, inv, UniqueItem.getDescriptor(accepts.func_77973_b()), accepts.func_77952_i(), replenishHand) || ((current.func_74764_b(UniqueItem.getDescriptor(accepts.func_77973_b()).replace(":", "+")) != exclude) && canReplenishItem(player, inv, UniqueItem.getDescriptor(accepts.func_77973_b()), 32767, replenishHand))) {
										inv.saveInventory();
										// The hand is now filled, so the caller's loop, which runs
										// only while that hand is empty, stops.
										return i;
									}
								} // else keep scanning. This was only an embedded inventory and did not possess the item
								continue; // Go to next iteration
							}
						} else {
							//// This inventory has been rejected, keep scanning
							continue; // Go to next iteration
						}
					} else {
						//// This inventory doesn't have a key for adding items, keep scanning
						continue; // Go to next iteration
					}

					// Reached only in adding mode, because replenish mode either returns above or
					// continues.
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Offers each non-backpack stack outside the hotbar to the backpacks in the player's main
	 * inventory.
	 */
	public static void loadFromInventory(EntityPlayer player, IInventory inventory) {
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);

		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			if (inventory instanceof InventoryPlayer) {
				if (i < InventoryPlayer.func_70451_h()) { // Don't auto-collect hotbar items
					continue;
				}
			}

			ItemStack stack = inventory.func_70301_a(i);
			if (!stack.func_190926_b() && !(stack.func_77973_b() instanceof Backpack) && !(stack.func_77973_b() instanceof QuantumBackpack)) {
				scanInventory(data, player, player.field_71071_by, stack, true, new HashSet<String>(), EnumHand.MAIN_HAND);
				// A count of zero means backpacks took it all, so the slot is set to the empty
				// stack rather than keeping a zero-count stack.
				if (stack.func_190916_E() == 0) {
					inventory.func_70299_a(i, ItemStack.field_190927_a);
				}
			}
		}
	}

	/**
	 * Sets the result to ALLOW only when backpacks absorbed the whole picked-up stack; any
	 * remainder stays on the entity.
	 */
	@SubscribeEvent
	public void onPlayerPickup(EntityItemPickupEvent event) {

		if (Common.disableAutoLoader) {
			return;
		}

		ItemStack stack = event.getItem().func_92059_d();
		EntityPlayer player = event.getEntityPlayer();

		if (event.getItem().func_174874_s() || stack.func_190916_E() < 1) {
			return;
		}

		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		scanInventory(data, player, player.field_71071_by, stack, true, new HashSet<String>(), EnumHand.MAIN_HAND);

		if (stack.func_190916_E() == 0) {
			event.setResult(Event.Result.ALLOW);
		}
	}

	@SubscribeEvent
	public void onPlayerBreak(PlayerDestroyItemEvent event) {
		if (Common.disableAutoLoader) {
			return;
		}

		try {
			ItemStack stack = event.getOriginal();
			EntityPlayer player = event.getEntityPlayer();
			if (player.field_70170_p.field_72995_K) {
				return;
			}

			EnumHand hand = event.getHand();
			if (hand == null) {
				hand = EnumHand.MAIN_HAND;
			}
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);

			// A non-empty hand stack with count zero is cleared, so that the emptiness check below
			// treats the hand as empty.
			if (!player.func_184586_b(hand).func_190926_b() && player.func_184586_b(hand).func_190916_E() == 0) {
				player.func_184201_a((hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND), ItemStack.field_190927_a);
			}
			try {
				player.field_71069_bz.func_75142_b();
			} catch (Exception e) {
			}

			// Replenishing happens only while the broken item's hand is empty.
			if (!player.func_184586_b(hand).func_190926_b()) {
				return;
			}

			// Replenish mode searches the player's inventory for a backpack holding the broken
			// item and fills the given hand.
			scanInventory(data, player, player.field_71071_by, stack, false, new HashSet<String>(), hand);

		} catch (Exception e) {
			// Do Nothing.
		}
	}

	/**
	 * In adding mode the loop runs while the stack has items; in replenish mode it runs while the
	 * hand stays empty. Both stop when the finder returns -1.
	 */
	public static void scanInventory(UniqueItemData data, EntityPlayer player, IInventory inventory, ItemStack stack, boolean adding, HashSet<String> visited, EnumHand replenishHand) {
		int i = 0;
		while (i != -1 && ((adding && stack.func_190916_E() > 0) || (!adding && player.func_184586_b(replenishHand).func_190926_b()))) {
			i = scanInventory(player, data, inventory, stack, i, adding, visited, replenishHand);

			if (i != -1) {
				String uuid = getUUID(player, inventory.func_70301_a(i));
				// The inventory is looked up again from the slot's identifier, because the finder
				// returns only the slot index.
				UniqueItemInventory inv = UniqueItemInventory.getInventory(null, player.field_70170_p, uuid);

				if (adding && inv != null && addItemStackToInventory(inv, stack, true, true)) {
					inv.saveInventory();
				}

				// Steps past the slot just served so the next search resumes after it.
				i++;
			}

		}
		// When scanning a backpack's own contents, leftovers of items its collect list does not
		// name can top up that backpack's existing matching stacks if "fillExisting" is set. No
		// empty slot is opened unless autoCollectAll is set and a matching stack already exists.
		if (adding && stack.func_190916_E() > 0 && inventory instanceof UniqueItemInventory) {
			//// Collect into existing items if autoloading
			NBTTagCompound current = data.getItemData(((UniqueItemInventory) inventory).getIdentifier(), false);

			if (current == null || !current.func_74767_n("fillExisting")) {
				return;
			}

			boolean autoCollectAll = current.func_74767_n("autoCollectAll");

			current = current.func_74775_l("collect");

			String item = UniqueItem.getDescriptor(stack.func_77973_b()).replace(":", "+");

			if (!current.func_74764_b(item) && !current.func_74764_b(item + "@" + stack.func_77952_i())) {
				if (addItemStackToInventory((UniqueItemInventory) inventory, stack, false, autoCollectAll)) {
					((UniqueItemInventory) inventory).saveInventory();
				}
			}
		}
	}

	/**
	 * Returns true if any of the stack moved. Stacks flagged by func_77951_h go whole into the
	 * first empty slot, and only when fillEmptySlots is set. Others repeat storePartialItemStack
	 * until the stack is empty or a pass moves nothing. Example: 64 offered with stacks of 60 and
	 * 60 (max 64) gives 60, then 56, then 56, and the loop stops and returns true.
	 */
	public static boolean addItemStackToInventory(UniqueItemInventory inventory, ItemStack stack, boolean fillEmptySlots, boolean autoCollectAll) {
		if (!stack.func_190926_b() && stack.func_190916_E() != 0) {
			if (stack.func_77951_h()) {
				int i = getFirstEmptyStack(inventory);

				if (i >= 0 && fillEmptySlots) {
					inventory.func_70299_a(i, stack.func_77946_l());
					stack.func_190920_e(0);
					return true;
				} else {
					return false;
				}
			} else {
				int originalStackSize = stack.func_190916_E();
				int i;

				do {
					i = stack.func_190916_E();
					stack.func_190920_e(storePartialItemStack(inventory, stack, fillEmptySlots, autoCollectAll));
				}
				while (stack.func_190916_E() > 0 && stack.func_190916_E() < i);
				return stack.func_190916_E() < originalStackSize;
			}
		} else {
			return false;
		}
	}

	/**
	 * Fails at once if the hand holds anything. Otherwise moves the first matching stack whole
	 * into that hand's equipment slot, clears the backpack slot and refreshes the player's
	 * container, ignoring any failure there.
	 */
	public static boolean canReplenishItem(EntityPlayer player, UniqueItemInventory inventory, String item, int meta, EnumHand hand) {
		if (!player.func_184586_b(hand).func_190926_b()) { return false; }

		for (int i = 0; i < inventory.func_70302_i_(); i++) {
			if (!inventory.func_70301_a(i).func_190926_b() && UniqueItem.getDescriptor(inventory.func_70301_a(i).func_77973_b()).equals(item) && (meta == 32767 || meta == inventory.func_70301_a(i).func_77952_i())) {
				player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, inventory.func_70301_a(i));
				inventory.func_70299_a(i, ItemStack.field_190927_a);
				try {
					player.field_71069_bz.func_75142_b();
				} catch (Exception e) {
				}
				return true;
			}
		}

		return false;
	}

	/**
	 * Same matching rule as backpackCanAccept, applied to a filter compound that has already been
	 * selected; empty stacks are rejected.
	 */
	public static boolean backpackAccepts(NBTTagCompound current, ItemStack stack) {
		if (current == null || stack.func_190926_b()) { return false; }
		if (current.func_74767_n("collect-paused")) { return false; }

		boolean exclude = false;
		if (current.func_150297_b("exclude", 99)) {
			exclude = current.func_74767_n("exclude");
		}

		String item = UniqueItem.getDescriptor(stack.func_77973_b()).replace(":", "+");

		return current.func_74764_b(item) || current.func_74764_b(item + "@" + stack.func_77952_i()) ? !exclude : exclude;
	}

	/**
	 * Returns -1 when every slot is occupied.
	 */
	public static int getFirstEmptyStack(UniqueItemInventory inventory) {
		for (int i = 0; i < inventory.func_70302_i_(); ++i) {
			if (inventory.func_70301_a(i).func_190926_b()) { return i; }
		}

		return -1;
	}

	/**
	 * Returns how many items are left over and does not change the count of offered; the caller
	 * applies that count. Items with a maximum stack of 1 go into the first empty slot only, if
	 * empty slots are allowed. Other items top up the first non-full stack of the same item,
	 * damage (when it has subtypes) and tag.
	 */
	public static int storePartialItemStack(UniqueItemInventory inventory, ItemStack offered, boolean fillEmptySlots, boolean autoCollectAll) {
		int remaining = offered.func_190916_E();
		int slot = -1;
		boolean found = false;

		if (offered.func_77976_d() == 1) {
			slot = getFirstEmptyStack(inventory);

			if (slot >= 0 && fillEmptySlots) {

				if (inventory.func_70301_a(slot).func_190926_b()) {
					inventory.func_70299_a(slot, offered.func_77946_l());
				}

				return 0;
			} else {
				return remaining;
			}
		} else {
			for (int t = 0; t < inventory.func_70302_i_(); ++t) {
				ItemStack is = inventory.func_70301_a(t);
				if (!is.func_190926_b() && is.func_77973_b() == offered.func_77973_b() && is.func_77985_e() && (!is.func_77981_g() || is.func_77952_i() == offered.func_77952_i()) && ItemStack.func_77970_a(is, offered)) {
					found = true;
					if (is.func_190916_E() < is.func_77976_d() && is.func_190916_E() < inventory.func_70297_j_()) {
						slot = t;
						break;
					}
				}
			}
		}

		// An empty slot is used only if empty slots are allowed, or if a matching stack exists and
		// autoCollectAll is set.
		if (slot < 0 && (fillEmptySlots || (found && autoCollectAll))) {
			slot = getFirstEmptyStack(inventory);
		}

		if (slot < 0) {
			return remaining;
		}

		// A new slot is seeded with a zero-count copy so the shared add below supplies the count.
		if (inventory.func_70301_a(slot).func_190926_b()) {
			ItemStack stack = offered.func_77946_l();
			stack.func_190920_e(0);
			inventory.func_70299_a(slot, stack);
		}

		ItemStack stack = inventory.func_70301_a(slot);
		int moved = remaining;
		int stackSize = stack.func_190916_E();

		// The amount moved is capped by both the item's and the inventory's stack limit. Example:
		// remaining 20 into a stack of 50 with both limits 64 moves 14 and returns 6.
		if (moved > stack.func_77976_d() - stackSize) {
			moved = stack.func_77976_d() - stackSize;
		}
		if (moved > inventory.func_70297_j_() - stackSize) {
			moved = inventory.func_70297_j_() - stackSize;
		}

		if (moved == 0) {
			return remaining;
		} else {
			remaining -= moved;
			stack.func_190917_f(moved);

			return remaining;
		}
	}
}
