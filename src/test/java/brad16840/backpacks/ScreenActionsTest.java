/*
 * Tests what a right-click does to items inside an open backpack, the sort button, the pause key
 * and item tooltips, through one static host shared by the helpers. open builds a fresh host
 * holding a new backpack in inventory slot 0, puts the given items in backpack slots 0, 1 and on
 * in order, and leaves the screen open; id, data, size and at then read that backpack's id, its
 * server-side data, its size and the server container's slots. Screen slots follow the backpack
 * layout: the backpack's own slots first, then inventory 9-35, then the hotbar. Permission, op and
 * setting changes are undone in finally blocks.
 */
package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.ImageButton;
import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Right-clicks on items in an open backpack, the sort button, the pause key, tooltips. */
public class ScreenActionsTest
{
	/**
	 * Set by open and by tooltips; every helper reads it, so none can be called before one of
	 * those.
	 */
	static ExampleHost host;
	static final ClickType PICK = ClickType.PICKUP;

	/** Opens a new backpack held in slot 0 with these shift-clicked into its slots 0, 1... */
	static void open(Object... inside) throws Exception
	{
		host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		// An Item argument becomes a single-item stack and an ItemStack is used as given; any
		// other type fails the cast.
		for (int i = 0; i < inside.length; i++)
			TestHost.give(9 + i, inside[i] instanceof Item ? new ItemStack((Item) inside[i]) : (ItemStack) inside[i]);
		host.useItem(EnumHand.MAIN_HAND);
		// With the default 9x3 backpack, inventory slot 9 + i shows at screen slot 27 + i, and
		// each shift-click fills the first free backpack slot, so the items end in slots 0, 1, ...
		// in argument order.
		for (int i = 0; i < inside.length; i++)
			host.clickSlot(27 + i, 0, ClickType.QUICK_MOVE);
	}

	static String id()
	{
		return UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
	}

	static NBTTagCompound data()
	{
		return UniqueItemData.get(host.serverWorld).getItemData(id(), false);
	}

	static String size()
	{
		// Gives the stored size as width x height, for example "9x3" for a new backpack.
		return data().func_74762_e("width") + "x" + data().func_74762_e("height");
	}

	static ItemStack at(int slot)
	{
		// Reads the container host.player has open on the server, not the client screen.
		return host.player.field_71070_bA.func_75139_a(slot).func_75211_c();
	}

	static ContainerStack screen()
	{
		return (ContainerStack) TestHost.screen();
	}

	static boolean pressSort() throws Exception
	{
		for (GuiButton b : TestHost.buttons())
			if (b instanceof ImageButton)
			{
				// Clicks the middle of the first ImageButton, taken to be the sort button: its
				// position plus half its size on each axis, so a button at 100 that is 20 wide is
				// clicked at 110.
				host.click(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2);
				return true;
			}
		// False when the screen has no such button, which resizes relies on to show that a 4x3
		// backpack gets no sort button.
		return false;
	}

	/** A backpack opens in this section, with shift in the next; a crafting table opens a grid that crafts. */
	@Test
	public void opensItems() throws Exception
	{
		Item log = Item.func_150898_a(Blocks.field_150364_r), planks = Item.func_150898_a(Blocks.field_150344_f);
		open(Common.backpack, Item.func_150898_a(Blocks.field_150462_ai));
		String inner = UniqueItem.getIdentifier(at(0));
		// Button 1 with PICKUP is a right-click; on the inner backpack it opens it in place of the
		// current section, while the shift-right-click below opens it as section 1.
		host.clickSlot(0, 1, PICK);
		assertEquals(inner, screen().getContainer(0).getId());
		host.closeScreen();
		host.useItem(EnumHand.MAIN_HAND);
		host.clickSlot(0, 1, ClickType.QUICK_MOVE);
		assertEquals(inner, screen().getContainer(1).getId());
		host.closeScreen();
		host.useItem(EnumHand.MAIN_HAND);
		host.clickSlot(1, 1, PICK);
		assertTrue(screen().getContainer(0) instanceof CraftingContainer);
		// result slot 0, grid 1-9, then inventory 9 at 10
		TestHost.give(9, new ItemStack(log));
		// Inventory slot 9 is screen slot 10 here; the item is picked up, dropped into the first
		// grid slot and the result shift-clicked out, giving 4 planks from one log.
		host.clickSlot(10, 0, PICK);
		host.clickSlot(1, 0, PICK);
		host.clickSlot(0, 0, ClickType.QUICK_MOVE);
		assertEquals(4, TestHost.count(planks));
	}

	/** A pouch adds a level and is used up, a resizer sizes from its slot, contents stay; off the levels or at the last the pouch stays. */
	@Test
	public void resizes() throws Exception
	{
		open(Common.backpackUpgrade, new ItemStack(Items.field_151055_y, 5), Common.backpackResizer);
		// Right-clicking the pouch in slot 0 adds a row, 9x3 to 9x4, and uses the pouch up.
		host.clickSlot(0, 1, PICK);
		assertEquals("9x4", size());
		assertTrue(at(0).func_190926_b());
		// the resizer at row 1, column 2 makes it 4 by 3
		host.clickSlot(2, 0, PICK);
		host.clickSlot(11, 0, PICK);
		host.clickSlot(11, 1, PICK);
		assertEquals("4x3", size());
		assertFalse(pressSort());
		TestHost.give(9, new ItemStack(Common.backpackUpgrade));
		// At 4x3 the backpack has 12 slots, so inventory slot 9 is now screen slot 12; the
		// shift-click puts the pouch into the free slot 0.
		host.clickSlot(12, 0, ClickType.QUICK_MOVE);
		host.clickSlot(0, 1, PICK);
		assertTrue(TestHost.lastChat().contains("irregular size"));
		// 9x8 is set directly so that, after reopening, the pouch is refused as at the last level
		// and stays in slot 0.
		Backpack.setBackpackSize(host.player, id(), 9, 8);
		host.closeScreen();
		host.useItem(EnumHand.MAIN_HAND);
		host.clickSlot(0, 1, PICK);
		assertEquals("This backpack is fully upgraded", TestHost.lastChat());
		assertEquals(Common.backpackUpgrade, at(0).func_77973_b());
		// The item shift-clicked into slot 1 at the start is still there, 5 of it, after every
		// resize.
		assertEquals(5, at(1).func_190916_E());
	}

	/** A dye recolours the backpack and its item; a sign opens the rename section, the item gets the name. */
	@Test
	public void dyesAndRenames() throws Exception
	{
		open(new ItemStack(Items.field_151100_aR, 1, 4), Items.field_151155_ap);
		host.clickSlot(0, 1, PICK);
		assertEquals(4, data().func_74762_e("color"));
		// Only damage modulo 16 is compared, so the check holds whatever the higher bits of the
		// item damage are.
		assertEquals(4, TestHost.client().field_71071_by.func_70301_a(0).func_77952_i() % 16);
		assertTrue(at(0).func_190926_b());
		host.clickSlot(1, 1, PICK);
		assertTrue(at(1).func_190926_b());
		for (char c : "Bag".toCharArray())
			host.typeKey(c, 30);
		host.typeKey('\r', Keyboard.KEY_RETURN);
		assertEquals(id(), ((ContainerStack) host.player.field_71070_bA).getContainer(0).getId());
		assertEquals("Bag", data().func_74779_i("custom-name"));
		assertEquals("Bag", TestHost.client().field_71071_by.func_70301_a(0).func_82833_r());
	}

	/** Below level 2 these actions, sort and pause give the permission error and change nothing. */
	@Test
	public void needsEditPermission() throws Exception
	{
		open(Items.field_151155_ap, new ItemStack(Items.field_151100_aR, 1, 4), Common.backpackResizer, Common.backpackUpgrade);
		// The backpack's permission group is stored under "I_" plus its id.
		String name = host.player.func_70005_c_(), group = "I_" + id();
		NBTTagCompound level1 = new NBTTagCompound(), old = PermissionData.get(host.serverWorld).groups.get(group);
		level1.func_74778_a("owner", "someone");
		level1.func_74768_a("default", 1);
		host.server.func_184103_al().ops.remove(name);
		// The level-1 group is put on both sides so the client screen and the server agree that
		// host.player, no longer an op, may open but not change the backpack.
		PermissionData.get(host.serverWorld).groups.put(group, level1);
		PermissionData.get(host.clientWorld).groups.put(group, level1);
		try
		{
			// The names follow the items put in slots 0-3: the sign renames, the dye dyes, and
			// both the resizer and the pouch resize.
			String[] actions = { "rename", "dye", "resize", "resize" };
			for (int i = 0; i < 4; i++)
			{
				host.clickSlot(i, 1, PICK);
				assertEquals("You don't have permission to " + actions[i] + " this backpack", TestHost.lastChat());
				// Each refused item keeps its single count in its slot, and the size and colour
				// below stay at their defaults.
				assertEquals(1, at(i).func_190916_E());
			}
			assertEquals("9x3", size());
			assertEquals(0, data().func_74762_e("color"));
			// the button was made while allowed: the server refuses
			pressSort();
			assertEquals(Items.field_151155_ap, at(0).func_77973_b());
			// A collect tag is added so the pause key has auto-collection data to act on; the
			// paused flag stays false after the refusal.
			data().func_74782_a("collect", new NBTTagCompound());
			host.typeKey(Keyboard.KEY_PAUSE);
			assertTrue(TestHost.lastChat().startsWith("You don't have permission to modify this "));
			assertFalse(data().func_74775_l("collect").func_74767_n("collect-paused"));
		}
		finally
		{
			host.server.func_184103_al().ops.add(name);
			// The group read before the test is put back on the server, and the client entry is
			// removed rather than restored.
			PermissionData.get(host.serverWorld).groups.put(group, old);
			PermissionData.get(host.clientWorld).groups.remove(group);
		}
	}

	/** The sort button merges and orders the contents on both sides; the pause key toggles auto-collect and says so. */
	@Test
	public void sortsAndPauses() throws Exception
	{
		// Trace: 60 and 10 of the same item merge into 64 in slot 1 and 6 in slot 2, and the other
		// item is ordered first in slot 0.
		open(new ItemStack(Items.field_151055_y, 60), new ItemStack(Items.field_151061_bv, 3), new ItemStack(Items.field_151055_y, 10));
		assertTrue(pressSort());
		assertEquals(Items.field_151061_bv, at(0).func_77973_b());
		assertEquals(64, at(1).func_190916_E());
		// Slot 2 is read from the client screen while slots 0 and 1 are read on the server, so the
		// sort is checked on both sides.
		assertEquals(6, screen().func_75139_a(2).func_75211_c().func_190916_E());
		data().func_74782_a("collect", new NBTTagCompound());
		// The backpack data is marked dirty and synced so the added collect tag reaches the client
		// before the pause key is pressed.
		UniqueItemData.get(host.serverWorld).markItemDirty(id());
		host.sync();
		host.typeKey(Keyboard.KEY_PAUSE);
		assertEquals("Auto-collection paused", TestHost.lastChat());
		assertTrue(data().func_74775_l("collect").func_74767_n("collect-paused"));
		host.typeKey(Keyboard.KEY_PAUSE);
		assertEquals("Auto-collection resumed", TestHost.lastChat());
		assertFalse(data().func_74775_l("collect").func_74767_n("collect-paused"));
	}

	static String tip(Object item)
	{
		ItemStack stack = item instanceof Item ? new ItemStack((Item) item) : (ItemStack) item;
		List<String> list = new ArrayList<String>();
		stack.func_77973_b().func_77624_a(stack, TestHost.client().field_70170_p, list, null);
		// The list's toString joins the lines as "[a, b]", so an item without tooltip lines gives
		// "[]" and several calls can be compared as one concatenated string.
		return list.toString();
	}

	/** Tooltips and instructions show their lang text; ids only when not hidden, then the permission lines. */
	@Test
	public void tooltips() throws Exception
	{
		host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpackResizer));
		host.useItem(EnumHand.MAIN_HAND);
		assertTrue(TestHost.lastChat().startsWith("Put the resizer in an open backpack"));
		TestHost.give(0, new ItemStack(Common.backpackUpgrade));
		host.useItem(EnumHand.MAIN_HAND);
		assertTrue(TestHost.lastChat().startsWith("Right-click a pouch inside"));
		// open with no items just makes an identified backpack in slot 0 to read tooltips from;
		// the screen is closed again.
		open();
		host.closeScreen();
		assertEquals("[Changes the size of a backpack][Makes a backpack bigger][Restores a lost backpack]",
				tip(Common.backpackResizer) + tip(Common.backpackUpgrade) + tip(Common.backpackRestorer));
		// With ids hidden, the new, quantum and identified backpacks show no lines at all.
		assertEquals("[][][]", tip(Common.backpack) + tip(Common.quantumBackpack) + tip(host.player.field_71071_by.func_70301_a(0)));
		Common.hideUniqueItemIds = false;
		host.server.func_184103_al().ops.remove(host.player.func_70005_c_());
		try
		{
			assertEquals("[Unidentified][Unidentified]", tip(Common.backpack) + tip(Common.quantumBackpack));
			ItemStack pack = TestHost.client().field_71071_by.func_70301_a(0);
			// The tooltip shows the first 13 characters of the id in upper case.
			assertEquals("[ID: " + id().substring(0, 13).toUpperCase() + "]", tip(pack));
			NBTTagCompound group = PermissionData.get(host.clientWorld).groups.get("I_" + id());
			// Only the client copy of the group is changed here, which is the copy these tooltips
			// read.
			group.func_74778_a("owner", "someone");
			group.func_74768_a("default", 1);
			assertEquals("[You can't change this]", tip(pack));
			group.func_74768_a("default", 0);
			assertEquals("[You can't open this]", tip(pack));
			group.func_74757_a("deleted", true);
			assertEquals("[Deleted]", tip(pack));
		}
		finally
		{
			Common.hideUniqueItemIds = true;
			host.server.func_184103_al().ops.add(host.player.func_70005_c_());
		}
	}
}
