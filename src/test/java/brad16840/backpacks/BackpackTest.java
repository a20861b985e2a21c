package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** Opening backpacks and keeping what is put in them. Screen slots: 0-26 the backpack, 27-53 inventory 9-35, 54-62 the hotbar. */
public class BackpackTest
{

	/** The first use gives the backpack an id and its data, then a 9x3 section opens above the inventory on both sides. */
	@Test
	public void firstUseIdentifiesAndOpens() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		host.useItem(EnumHand.MAIN_HAND);
		String id = UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
		assertNotEquals("none", id);
		assertEquals(id, UniqueItem.getIdentifier(TestHost.client().field_71071_by.func_70301_a(0)));
		assertNotNull(UniqueItemData.get(host.serverWorld).getItemData(id, false));
		ContainerStack client = (ContainerStack) TestHost.screen();
		assertTrue(client.getContainer(0) instanceof BackpackContainer);
		assertEquals(id, client.getContainer(0).getId());
		assertEquals(27 + 36, client.field_75151_b.size());
		assertEquals(63, host.player.field_71070_bA.field_75151_b.size());
	}

	/** The inventory key opens the held backpack; the open-first key opens the first one in the inventory. */
	@Test
	public void keysOpenBackpacks() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		host.typeKey(Keyboard.KEY_E);
		assertTrue(TestHost.screen() instanceof ContainerStack);
		host.closeScreen();
		// the inventory key is ignored for 500 ms after it opened a backpack
		Thread.sleep(500);
		TestHost.give(0, ItemStack.field_190927_a);
		TestHost.give(20, new ItemStack(Common.backpack));
		host.typeKey(Keyboard.KEY_L);
		assertTrue(host.player.field_71070_bA instanceof ContainerStack);
		assertEquals(UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(20)), ((ContainerStack) TestHost.screen()).getContainer(0).getId());
	}

	/** Items put in by click and shift-click and taken out stay after reopening and after the world is reloaded. */
	@Test
	public void contentsKept() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		TestHost.give(9, new ItemStack(Items.field_151055_y, 10));
		TestHost.give(10, new ItemStack(Items.field_151055_y, 5));
		TestHost.give(11, new ItemStack(Items.field_151061_bv, 3));
		host.useItem(EnumHand.MAIN_HAND);
		host.clickSlot(27, 0, ClickType.PICKUP);
		host.clickSlot(4, 0, ClickType.PICKUP);
		host.clickSlot(28, 0, ClickType.QUICK_MOVE);
		host.clickSlot(29, 0, ClickType.QUICK_MOVE);
		host.clickSlot(0, 0, ClickType.QUICK_MOVE);
		assertEquals(3, TestHost.count(Items.field_151061_bv));
		host.reloadWorld();
		host.useItem(EnumHand.MAIN_HAND);
		Container c = TestHost.screen();
		assertEquals(15, c.func_75139_a(4).func_75211_c().func_190916_E());
		assertEquals(Items.field_151055_y, c.func_75139_a(4).func_75211_c().func_77973_b());
		assertTrue(c.func_75139_a(0).func_75211_c().func_190926_b());
		assertEquals(15, host.player.field_71070_bA.func_75139_a(4).func_75211_c().func_190916_E());
	}

	/** With nesting disabled a backpack can't be put into another one. */
	@Test
	public void nestingDisabled() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		TestHost.give(9, new ItemStack(Common.backpack));
		host.useItem(EnumHand.MAIN_HAND);
		Common.disableNesting = true;
		try
		{
			host.clickSlot(27, 0, ClickType.QUICK_MOVE);
			host.clickSlot(27, 0, ClickType.PICKUP);
			host.clickSlot(1, 0, ClickType.PICKUP);
		}
		finally
		{
			Common.disableNesting = false;
		}
		assertTrue(host.player.field_71070_bA.func_75139_a(1).func_75211_c().func_190926_b());
		host.clickSlot(1, 0, ClickType.PICKUP);
		assertFalse(host.player.field_71070_bA.func_75139_a(1).func_75211_c().func_190926_b());
	}
}
