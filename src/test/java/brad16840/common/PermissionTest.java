package brad16840.common;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.common.permissions.PacketHandler.EditGroup;
import brad16840.common.permissions.PermissionData;
import brad16840.common.permissions.gui.PermissionContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** The permission editor and the levels it sets. Screen slots: 0-26 the backpack, 27-53 inventory 9-35. */
public class PermissionTest
{
	private static EntityPlayerMP bob;

	private static EntityPlayerMP bob() throws Exception
	{
		if (bob == null)
			bob = TestHost.get().addPlayer("Bob");
		return bob;
	}

	/** A backpack of Bob's (identified by him) in the first player's hotbar slot 0. */
	private static String bobsBackpack(ExampleHost host) throws Exception
	{
		ItemStack stack = new ItemStack(Common.backpack);
		UniqueItem.setIdentifier(bob(), stack, java.util.UUID.randomUUID().toString());
		TestHost.give(0, stack);
		return UniqueItem.getIdentifier(stack);
	}

	private static List<String> tooltip(ExampleHost host) throws Exception
	{
		host.useItem(EnumHand.OFF_HAND); // nothing in it: only syncs
		List<String> lines = new ArrayList<String>();
		Common.backpack.func_77624_a(TestHost.client().field_71071_by.func_70301_a(0), host.clientWorld, lines, null);
		return lines;
	}

	/** The permission key opens the editor, where the owner sets the default level; with shift it is left to other handlers. */
	@Test
	public void keyOpensEditor() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		bob();
		TestHost.give(0, new ItemStack(Common.backpack));
		host.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
		Keyboard.down[Keyboard.KEY_LSHIFT] = true;
		try
		{
			host.typeKey(Keyboard.KEY_P);
		}
		finally
		{
			Keyboard.down[Keyboard.KEY_LSHIFT] = false;
		}
		assertFalse(((ContainerStack) TestHost.screen()).getContainer(0) instanceof PermissionContainer);
		host.typeKey(Keyboard.KEY_P);
		assertTrue(((ContainerStack) TestHost.screen()).getContainer(0) instanceof PermissionContainer);
		assertTrue(((ContainerStack) host.player.field_71070_bA).getContainer(0) instanceof PermissionContainer);
		TestHost.press(0); // the default level: 0 -> 1
		assertEquals(1, PermissionData.get(host.serverWorld).getLevel("I_" + id, "Bob"));
		assertEquals(1, PermissionData.get(host.clientWorld).getLevel("I_" + id, "Bob"));
		host.closeScreen();
	}

	/** A player who is not the owner (nor op) changes nothing in the editor. */
	@Test
	public void nonOwnerCantEdit() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = bobsBackpack(host);
		new EditGroup(id, "", 2).handle(bob());
		host.server.func_184103_al().ops.remove(host.player.func_70005_c_());
		try
		{
			host.useItem(EnumHand.MAIN_HAND);
			host.typeKey(Keyboard.KEY_P);
			assertTrue(((ContainerStack) TestHost.screen()).getContainer(0) instanceof PermissionContainer);
			TestHost.press(0);
			new EditGroup(id, "", 0).handle(host.player);
			assertEquals(2, PermissionData.get(host.serverWorld).getLevel("I_" + id, host.player.func_70005_c_()));
		}
		finally
		{
			host.server.func_184103_al().ops.add(host.player.func_70005_c_());
			host.closeScreen();
		}
	}

	/** Level 2 edits, level 1 opens but no click or shift-click moves anything in or out, level 0 can't open; the tooltips say so. */
	@Test
	public void levels() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = bobsBackpack(host);
		TestHost.give(9, new ItemStack(Items.field_151055_y, 4));
		TestHost.give(10, new ItemStack(Items.field_151055_y, 2));
		String me = host.player.func_70005_c_();
		host.server.func_184103_al().ops.remove(me);
		try
		{
			new EditGroup(id, me, 2).handle(bob());
			assertFalse(tooltip(host).contains("You can't change this"));
			host.useItem(EnumHand.MAIN_HAND);
			host.clickSlot(27, 0, ClickType.QUICK_MOVE);
			assertTrue(host.player.field_71071_by.func_70301_a(9).func_190926_b());
			host.closeScreen();
			new EditGroup(id, me, 1).handle(bob());
			assertTrue(tooltip(host).contains("You can't change this"));
			host.useItem(EnumHand.MAIN_HAND);
			host.clickSlot(0, 0, ClickType.QUICK_MOVE);
			host.clickSlot(0, 0, ClickType.PICKUP);
			host.clickSlot(28, 0, ClickType.QUICK_MOVE);
			host.clickSlot(28, 0, ClickType.PICKUP);
			host.clickSlot(1, 0, ClickType.PICKUP);
			host.clickSlot(28, 0, ClickType.PICKUP);
			for (Container c : new Container[] { host.player.field_71070_bA, TestHost.screen() })
			{
				assertEquals(4, c.func_75139_a(0).func_75211_c().func_190916_E());
				assertTrue(c.func_75139_a(1).func_75211_c().func_190926_b());
				assertEquals(2, c.func_75139_a(28).func_75211_c().func_190916_E());
			}
			// refused although its section is still known from the opens above
			host.closeScreen();
			new EditGroup(id, me, 0).handle(bob());
			int lines = host.chat().size();
			host.useItem(EnumHand.MAIN_HAND);
			assertNull(TestHost.screen());
			assertFalse(host.player.field_71070_bA instanceof ContainerStack);
			assertEquals("[You don't have permission to open this Backpack]", host.chat().subList(lines, host.chat().size()).toString());
			assertTrue(tooltip(host).contains("You can't open this"));
		}
		finally
		{
			host.server.func_184103_al().ops.add(me);
			host.closeScreen();
		}
	}

	/** Levels survive save and load; after delete the copies count as deleted and one used again gets a new id. */
	@Test
	public void keptAndDeleted() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = bobsBackpack(host);
		new EditGroup(id, "", 1).handle(bob());
		host.reloadWorld();
		assertEquals(1, PermissionData.get(host.serverWorld).getLevel("I_" + id, "Carl"));
		new EditGroup(id, "", -1).handle(bob());
		assertTrue(UniqueItemData.get(host.serverWorld).isPermissionDeleted(host.player, id));
		host.useItem(EnumHand.MAIN_HAND);
		String newId = UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
		assertNotEquals(id, newId);
		assertEquals(newId, ((ContainerStack) TestHost.screen()).getContainer(0).getId());
		host.closeScreen();
	}
}
