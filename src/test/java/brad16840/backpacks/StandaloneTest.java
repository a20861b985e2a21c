/*
 * Tests backpacks opened as standalone screens from the inventory and from a vanilla chest, the
 * per-player record of carried backpacks, and the config screen. opened right-clicks a slot and
 * checks that the client screen and the server container show the same backpack, returning its id
 * for later comparison. Tests that change Common settings or add a player undo this in finally
 * blocks so later tests start from the defaults.
 */
package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.client.config.GuiConfig;
import net.minecraftforge.fml.client.config.IConfigElement;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Backpacks opened from other screens, carried backpacks, the config screen. */
public class StandaloneTest
{
	/** The backpack opened standalone from the open screen's slot, on both sides. */
	private static String opened(ExampleHost host, int slot) throws Exception
	{
		// Button 1 with PICKUP is a right-click on that slot of whatever screen is open.
		host.clickSlot(slot, 1, ClickType.PICKUP);
		assertTrue(Minecraft.func_71410_x().field_71462_r instanceof StandaloneBackpackGui);
		String id = ((ContainerStack) TestHost.screen()).getContainer(0).getId();
		// The client screen's first section and the server container's first section must have the
		// same id, so both sides opened the same backpack.
		assertEquals(id, ((ContainerStack) host.player.field_71070_bA).getContainer(0).getId());
		return id;
	}

	/** In the inventory screen a new and then a known backpack open standalone; items put there stay; one opened from there looks open. */
	@Test
	public void fromInventoryScreen() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(9, new ItemStack(Common.backpack, 1, 3));
		TestHost.give(10, new ItemStack(Items.field_151055_y, 6));
		host.typeKey(Keyboard.KEY_E);
		// In the inventory screen, slot 9 is inventory slot 9; opening it gives the new backpack
		// an id, which is then read from that inventory slot.
		String id = opened(host, 9);
		assertEquals(id, UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(9)));
		// In the standalone screen, inventory 10 shows at 27 + 1 = 28; its 6 items are put into
		// backpack slot 2.
		host.clickSlot(28, 0, ClickType.PICKUP);
		host.clickSlot(2, 0, ClickType.PICKUP);
		host.closeScreen();
		assertEquals(0, TestHost.count(Items.field_151055_y));
		host.typeKey(Keyboard.KEY_E);
		assertEquals(id, opened(host, 9));
		assertEquals(6, TestHost.screen().func_75139_a(2).func_75211_c().func_190916_E());
		assertEquals(6, host.player.field_71070_bA.func_75139_a(2).func_75211_c().func_190916_E());
		TestHost.give(11, new ItemStack(Common.backpack, 1, 5));
		// Inventory 11 is screen slot 29; opening that backpack from inside the standalone screen
		// replaces the section.
		opened(host, 29);
		// 21 is the given damage 5 plus 16 on the backpack now open, while the first backpack at
		// slot 27 is back to its plain damage 3.
		assertEquals(21, TestHost.screen().func_75139_a(29).func_75211_c().func_77952_i());
		assertEquals(3, TestHost.screen().func_75139_a(27).func_75211_c().func_77952_i());
		host.closeScreen();
	}

	/** In a vanilla chest screen a backpack in the chest opens standalone; shift-right-click and other items are the screen's. */
	@Test
	public void fromChestScreen() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		BlockPos pos = new BlockPos(900, 64, 0);
		host.setBlock(pos, Blocks.field_150486_ae);
		TileEntityChest chest = (TileEntityChest) host.serverWorld.func_175625_s(pos);
		chest.func_70299_a(0, new ItemStack(Common.backpack));
		chest.func_70299_a(1, new ItemStack(Items.field_151055_y, 4));
		// With this setting on, using the chest gives the chest's own screen, not a
		// ContainerStack, so the slot clicks go to that screen.
		Common.disableChestOpening = true;
		try
		{
			host.useItemOnBlock(pos, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
			assertFalse(TestHost.screen() instanceof ContainerStack);
			host.clickSlot(0, 1, ClickType.QUICK_MOVE);
			assertFalse(TestHost.screen() instanceof ContainerStack);
			// A right-click on the stack of 4 picks up half, 2, as the chest screen does; the
			// left-click then puts them back.
			host.clickSlot(1, 1, ClickType.PICKUP);
			assertEquals(2, host.player.field_71071_by.func_70445_o().func_190916_E());
			host.clickSlot(1, 0, ClickType.PICKUP);
			String id = opened(host, 0);
			assertEquals(id, UniqueItem.getIdentifier(chest.func_70301_a(0)));
			host.closeScreen();
			host.useItemOnBlock(pos, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
			assertEquals(id, opened(host, 0));
		}
		finally
		{
			Common.disableChestOpening = false;
			host.closeScreen();
		}
	}

	/** The players' carried backpacks are known to the client in their colour, drawn, and forgotten once stored. */
	@Test
	public void carriedBackpacks() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The nano time makes the name unique, so entries of players added in earlier runs on the
		// same server are not read.
		EntityPlayerMP other = host.addPlayer("Other" + System.nanoTime());
		String name = other.func_70005_c_();
		other.field_71071_by.func_70299_a(5, new ItemStack(Common.backpack, 1, 4));
		TestHost.give(3, new ItemStack(Common.backpack, 1, 7));
		// After 8 ticks both players' backpacks are recorded by name with their damage values, 4
		// and 7.
		host.tick(8);
		assertEquals(4, BackpackChecker.carried.get(name).func_77952_i());
		assertEquals(7, BackpackChecker.carried.get(host.player.func_70005_c_()).func_77952_i());
		host.render();
		other.field_71071_by.func_70299_a(5, ItemStack.field_190927_a);
		TestHost.give(3, ItemStack.field_190927_a);
		// After the backpacks are removed, 6 ticks still show the old entry and the 7th clears it,
		// matching the tick count of 7 restored below.
		host.tick(6);
		assertEquals(4, BackpackChecker.carried.get(name).func_77952_i());
		host.tick(1);
		assertTrue(BackpackChecker.carried.get(name).func_190926_b());
		assertTrue(BackpackChecker.carried.get(host.player.func_70005_c_()).func_190926_b());
		try
		{
			// With the tick count at 0, 20 ticks never record the new backpack.
			Common.backpackRendererTickCount = 0;
			TestHost.give(3, new ItemStack(Common.backpack));
			host.tick(20);
			assertTrue(BackpackChecker.carried.get(host.player.func_70005_c_()).func_190926_b());
		}
		finally
		{
			Common.backpackRendererTickCount = 7;
			// The added player is removed from the world and server lists so later tests do not
			// see it.
			host.serverWorld.field_73010_i.remove(other);
			host.serverWorld.field_72996_f.remove(other);
			host.server.func_184103_al().func_181057_v().remove(other);
		}
	}

	/** Widths and nesting changed in the config screen apply at once and are saved. */
	@Test
	public void configScreen() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		host.openConfig();
		GuiConfig gui = (GuiConfig) Minecraft.func_71410_x().field_71462_r;
		try
		{
			for (IConfigElement e : gui.configElements)
				if (e.getName().equals("backpack_widths"))
					e.set(new Object[] { 5, 6, 7, 8, 9, 10 });
				else if (e.getName().equals("disable_backpack_nesting"))
					e.set(true);
			host.closeScreen();
			assertEquals(5, Backpack.widths[0]);
			assertTrue(Common.disableNesting);
			// The saved file is read from the test directory's config folder, named after the mod
			// id.
			String file = new String(Files.readAllBytes(new File(TestHost.dir, "config/" + Common.modId + ".cfg").toPath()));
			assertTrue(file, file.contains("B:disable_backpack_nesting=true"));
		}
		finally
		{
			host.openConfig();
			for (IConfigElement e : ((GuiConfig) Minecraft.func_71410_x().field_71462_r).configElements)
				if (e.getName().equals("backpack_widths"))
					e.set(new Object[] { 9, 9, 9, 9, 9, 9 });
				else if (e.getName().equals("disable_backpack_nesting"))
					e.set(false);
			host.closeScreen();
		}
	}
}
