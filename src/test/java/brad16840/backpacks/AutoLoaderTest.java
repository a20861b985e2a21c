/*
 * Tests of the auto loader, run on the shared example host. Each test starts from
 * TestHost.fresh(), makes an identified backpack with backpack(), then writes its lists straight
 * into the server's item data (set) and its slots straight into its inventory (put). It then
 * drives the host with keys, clicks, pickups and broken tools, and checks counts on the server
 * side. Static Common switches that a test changes are reset in a finally block, because the host
 * and those switches outlive the test.
 */
package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The auto loader. Keys of a list: "modid+item" or "modid+item@damage". */
public class AutoLoaderTest
{
	static final Item STICK = Items.field_151055_y, EYE = Items.field_151061_bv, DYE = Items.field_151100_aR, PICK = Items.field_151039_o;

	/** An identified backpack in that inventory slot; its id. */
	static String backpack(int slot) throws Exception
	{
		// Using the item in slot 0 identifies it. Slot 0 is overwritten and then emptied, so
		// anything given there before this call is lost; backpack(0) puts the stack back in slot
		// 0.
		TestHost.give(0, new ItemStack(Common.backpack));
		TestHost.get().useItem(EnumHand.MAIN_HAND);
		TestHost.get().closeScreen();
		ItemStack stack = TestHost.get().player.field_71071_by.func_70301_a(0);
		TestHost.give(0, ItemStack.field_190927_a);
		TestHost.give(slot, stack);
		return UniqueItem.getIdentifier(stack);
	}

	/** The server's data of the backpack, with these keys set in that list (null: in the data). */
	static NBTTagCompound set(String id, String list, String... keys) throws Exception
	{
		// This is the server's own tag, so the changes below take effect without any packet or
		// save.
		NBTTagCompound tag = UniqueItemData.get(TestHost.get().serverWorld).getItemData(id, false);
		// 10 is the NBT compound type. The list is created only when it is missing, so keys set by
		// earlier calls stay.
		if (list != null && !tag.func_150297_b(list, 10))
			tag.func_74782_a(list, new NBTTagCompound());
		for (String key : keys)
			(list == null ? tag : tag.func_74775_l(list)).func_74757_a(key, true);
		return tag;
	}

	static UniqueItemInventory inv(String id) throws Exception
	{
		// Passing no player opens the backpack's inventory on the server world.
		return UniqueItemInventory.getInventory(null, TestHost.get().serverWorld, id);
	}

	static void put(String id, int slot, ItemStack stack) throws Exception
	{
		UniqueItemInventory inv = inv(id);
		inv.func_70299_a(slot, stack);
		// Saving writes the slot to the backpack's data before the next pickup or load reads it.
		inv.saveInventory();
	}

	static boolean listed(String id, String key) throws Exception
	{
		// Passing no keys only reads the list, creating an empty one if it is missing.
		return set(id, "collect").func_74775_l("collect").func_74764_b(key);
	}

	static int count(String id, Item item) throws Exception
	{
		return TestHost.count(inv(id), item);
	}

	/** The loader key opens the editor; a picked item stays listed after save and load; others can't edit. */
	@Test
	public void loaderKeyEditsList() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = backpack(0);
		// asked for outside a stacked screen, nothing opens
		new brad16840.common.PacketHandler.OpenEditorWindow("loader", 0, false).handle(host.player);
		host.useItem(EnumHand.MAIN_HAND);
		host.typeKey(Keyboard.KEY_L);
		ContainerStack c = (ContainerStack) TestHost.screen();
		assertTrue(c.getContainer(1) instanceof LoaderEditor);
		int stick = 0;
		// Searches the editor's slots for the first one that shows a stick.
		while (c.func_75139_a(stick).func_75211_c().func_77973_b() != STICK)
			stick++;
		host.clickSlot(stick, 1, ClickType.PICKUP);
		assertTrue(listed(id, "minecraft+stick"));
		host.reloadWorld();
		host.useItem(EnumHand.MAIN_HAND);
		host.typeKey(Keyboard.KEY_L);
		// After the reload the listed stick shows at slot 27, so the list survived save and load.
		// Clicking it again unlists it.
		assertEquals(STICK, TestHost.screen().func_75139_a(27).func_75211_c().func_77973_b());
		host.clickSlot(27, 1, ClickType.PICKUP);
		assertFalse(listed(id, "minecraft+stick"));
		// The other player is neither the owner nor an operator, so the edit is ignored.
		new PacketHandler.EditLoader(id, "collect", "minecraft+dye", true).handle(host.addPlayer("V6other"));
		assertFalse(listed(id, "minecraft+dye"));
	}

	/** A player who isn't op opens the loader editor, unless need_op_permission_to_use_any_editor is set. */
	@Test
	public void loaderEditorForNonOps() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		backpack(0);
		String me = host.player.func_70005_c_();
		// Removing the op entry and turning off single-player op functions makes the player a
		// non-op.
		host.server.func_184103_al().ops.remove(me);
		Common.allowOpFunctionsInSinglePlayer = false;
		try
		{
			for (boolean all : new boolean[] { false, true })
			{
				Common.allEditorsRequireOpPermission = all;
				host.useItem(EnumHand.MAIN_HAND);
				host.typeKey(Keyboard.KEY_L);
				assertEquals(!all, ((ContainerStack) TestHost.screen()).getContainer(1) instanceof LoaderEditor);
				host.closeScreen();
			}
		}
		finally
		{
			Common.allowOpFunctionsInSinglePlayer = true;
			Common.allEditorsRequireOpPermission = false;
			host.server.func_184103_al().ops.add(me);
		}
	}

	/** The load key in the inventory and chest screens loads the backpack, not from the hotbar; it can be disabled. */
	@Test
	public void loadKeyMovesItems() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The backpack sits in hotbar slot 8. The sticks in slot 9 are in the main inventory;
		// those in slot 1 are in the hotbar.
		String id = backpack(8);
		set(id, "collect", "minecraft+stick");
		TestHost.give(9, new ItemStack(STICK, 10));
		TestHost.give(1, new ItemStack(STICK, 5));
		TestHost.give(10, new ItemStack(EYE, 2));
		host.typeKey(Keyboard.KEY_E);
		host.typeKey(Keyboard.KEY_L);
		// Only the 10 sticks from slot 9 load. The 5 in the hotbar and the unlisted eyes stay.
		assertEquals(10, count(id, STICK));
		assertEquals(5, TestHost.count(STICK));
		assertEquals(2, TestHost.count(EYE));
		host.closeScreen();
		BlockPos pos = new BlockPos(600, 64, 0);
		host.setBlock(pos, Blocks.field_150486_ae);
		TileEntityChest chest = (TileEntityChest) host.serverWorld.func_175625_s(pos);
		try
		{
			// Runs with the mod's chest screen and then with the vanilla one; both must load the
			// chest's 7 sticks.
			for (boolean vanilla : new boolean[] { false, true })
			{
				Common.disableChestOpening = vanilla;
				chest.func_70299_a(3, new ItemStack(STICK, 7));
				host.useItemOnBlock(pos, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
				host.typeKey(Keyboard.KEY_L);
				host.closeScreen();
				assertTrue(chest.func_70301_a(3).func_190926_b());
			}
			// 10 from the inventory plus 7 from each of the two chest runs: 10 + 7 + 7 = 24.
			assertEquals(24, count(id, STICK));
			Common.disableAutoLoader = true;
			chest.func_70299_a(3, new ItemStack(STICK, 7));
			host.useItemOnBlock(pos, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
			host.typeKey(Keyboard.KEY_L);
			assertEquals(7, chest.func_70301_a(3).func_190916_E());
			assertTrue(host.chat().contains("Auto loading is disabled on this server"));
		}
		finally
		{
			Common.disableChestOpening = Common.disableAutoLoader = false;
			host.closeScreen();
		}
	}

	/** A picked-up item goes into a nested backpack first, not into paused ones. */
	@Test
	public void pickUpCollects() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The inner backpack is moved into the outer one's slot 0 and its hotbar slot is cleared,
		// so the only path to it is through the nesting.
		String inner = backpack(0);
		ItemStack innerStack = host.player.field_71071_by.func_70301_a(0);
		String outer = backpack(9);
		TestHost.give(0, ItemStack.field_190927_a);
		put(outer, 0, innerStack);
		set(inner, "collect", "minecraft+stick");
		set(outer, "collect", "minecraft+stick");
		host.pickUp(new ItemStack(STICK, 3));
		assertEquals(3, count(inner, STICK));
		set(inner, "collect", "collect-paused");
		host.pickUp(new ItemStack(STICK, 4));
		assertEquals(4, count(outer, STICK));
		set(outer, "collect", "collect-paused");
		host.pickUp(new ItemStack(STICK, 5));
		host.pickUp(new ItemStack(EYE, 1));
		// Both backpacks are paused, so the sticks stay with the player. The eye is on no list and
		// stays too.
		assertEquals(5, TestHost.count(STICK));
		assertEquals(1, TestHost.count(EYE));
	}

	/** Exclude lists, full backpacks and the fillExisting / autoCollectAll switches. */
	@Test
	public void collectRules() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = backpack(9);
		set(id, "collect", "exclude", "minecraft+stick");
		host.pickUp(new ItemStack(STICK, 2));
		assertEquals(2, TestHost.count(STICK));
		host.pickUp(new ItemStack(EYE, 1));
		assertEquals(1, count(id, EYE));
		for (int i = 0; i < 27; i++)
			put(id, i, new ItemStack(EYE, i == 0 ? 60 : 64));
		host.pickUp(new ItemStack(EYE, 10));
		// 4 of the 10 eyes fit; the other 6 stay with the player.
		assertEquals(10 - 4, TestHost.count(EYE));
		set(id, "collect").func_74782_a("collect", new NBTTagCompound());
		put(id, 1, ItemStack.field_190927_a);
		put(id, 0, new ItemStack(STICK, 60));
		host.pickUp(new ItemStack(STICK, 6));
		assertEquals(8, TestHost.count(STICK));
		set(id, null, "fillExisting");
		// With fillExisting, only the existing 60-stick stack is topped up: 4 go in and 2 stay, so
		// the player has 8 + 2 = 10. Empty slot 1 is not used.
		host.pickUp(new ItemStack(STICK, 6));
		assertEquals(64, count(id, STICK));
		assertEquals(10, TestHost.count(STICK));
		set(id, null, "autoCollectAll");
		// autoCollectAll takes all 6 into the free slot: 64 + 6 = 70.
		host.pickUp(new ItemStack(STICK, 6));
		assertEquals(70, count(id, STICK));
	}

	/** A broken tool is resupplied when listed by name or its damage value. */
	@Test
	public void brokenToolResupplied() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = backpack(9);
		set(id, "replenish", "minecraft+wooden_pickaxe@3").func_74775_l("replenish").func_82580_o("exclude");
		put(id, 0, new ItemStack(PICK, 1, 5));
		TestHost.give(0, new ItemStack(PICK));
		host.breakHeldTool(EnumHand.MAIN_HAND);
		assertTrue(host.player.func_184614_ca().func_190926_b());
		set(id, "replenish", "minecraft+wooden_pickaxe");
		TestHost.give(0, new ItemStack(PICK));
		host.breakHeldTool(EnumHand.MAIN_HAND);
		// Listed by name, the damage-5 pickaxe from the backpack replaces the broken one, on the
		// server and on the client.
		assertEquals(5, host.player.func_184614_ca().func_77952_i());
		assertEquals(5, TestHost.client().func_184614_ca().func_77952_i());
		assertEquals(0, count(id, PICK));
		// an off-hand tool too, while the main hand holds something
		put(id, 0, new ItemStack(PICK, 1, 7));
		// Slot 40 is the off-hand. The main hand still holds the damage-5 pickaxe.
		TestHost.give(40, new ItemStack(PICK));
		host.breakHeldTool(EnumHand.OFF_HAND);
		assertEquals(7, host.player.func_184592_cb().func_77952_i());
	}

	/** A filtered backpack refuses in its screen what its list doesn't accept. */
	@Test
	public void filteredRefuses() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = backpack(0);
		set(id, null, "filtered");
		set(id, "collect", "minecraft+dye@4");
		TestHost.give(9, new ItemStack(DYE, 1, 1));
		TestHost.give(10, new ItemStack(DYE, 1, 4));
		host.useItem(EnumHand.MAIN_HAND);
		// In the backpack screen, slots 27 and 28 are inventory slots 9 and 10. Only the dye with
		// damage 4 may move.
		host.clickSlot(27, 0, ClickType.QUICK_MOVE);
		host.clickSlot(28, 0, ClickType.QUICK_MOVE);
		host.clickSlot(27, 0, ClickType.PICKUP);
		// Picks up the refused dye, tries backpack slot 5, then puts the dye back into slot 27.
		host.clickSlot(5, 0, ClickType.PICKUP);
		host.clickSlot(27, 0, ClickType.PICKUP);
		assertEquals(1, host.player.field_71071_by.func_70301_a(9).func_77952_i());
		assertTrue(host.player.field_71071_by.func_70301_a(10).func_190926_b());
		assertEquals(1, count(id, DYE));
		host.closeScreen();
	}
}
