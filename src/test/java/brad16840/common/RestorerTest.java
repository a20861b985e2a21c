package brad16840.common;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.gui.BackpackView;
import brad16840.common.gui.RestorerContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;

/** The backpack restorer. Its screen: the view section, then the list (rows 0-4, restore 6, next page 7). */
public class RestorerTest
{
	/** A backpack with 7 sticks in it, then thrown away; the restorer in hotbar slot 0. */
	private static String lostBackpack(ExampleHost host) throws Exception
	{
		TestHost.give(0, new ItemStack(Common.backpack));
		TestHost.give(9, new ItemStack(Items.field_151055_y, 7));
		host.useItem(EnumHand.MAIN_HAND);
		host.clickSlot(27, 0, ClickType.QUICK_MOVE);
		host.closeScreen();
		String id = UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
		host.dropItem();
		host.serverWorld.field_72996_f.removeIf(e -> e instanceof EntityItem); // lost
		TestHost.give(0, new ItemStack(Common.backpackRestorer));
		return id;
	}

	/** Clicks the list row of that id, paging on until it is shown; false if it is not listed. */
	private static boolean choose(ExampleHost host, String id) throws Exception
	{
		for (int page = 0; page < 40; page++)
		{
			Minecraft.func_71410_x().field_71462_r.func_73863_a(0, 0, 0);
			for (GuiButton b : TestHost.buttons())
				if (b.field_146125_m && b.field_146126_j.contains(id.substring(0, 13).toUpperCase()))
				{
					host.click(b.field_146128_h + 1, b.field_146129_i + 1);
					return true;
				}
			TestHost.press(7);
		}
		return false;
	}

	/** The lost backpack is listed, choosing it shows its contents, restoring gives it back with them. */
	@Test
	public void restoresLostBackpack() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = lostBackpack(host);
		host.useItem(EnumHand.MAIN_HAND);
		assertTrue(((ContainerStack) TestHost.screen()).getContainer(1) instanceof RestorerContainer);
		assertTrue(choose(host, id));
		ContainerStack screen = (ContainerStack) TestHost.screen();
		assertTrue(screen.getContainer(0) instanceof BackpackView);
		assertEquals(7, screen.func_75139_a(0).func_75211_c().func_190916_E());
		assertTrue(((ContainerStack) host.player.field_71070_bA).getContainer(0) instanceof BackpackView);
		TestHost.press(6);
		ItemStack restored = host.player.field_71071_by.func_70301_a(0);
		assertEquals(Common.backpack, restored.func_77973_b());
		assertEquals(id, UniqueItem.getIdentifier(restored));
		host.useItem(EnumHand.MAIN_HAND);
		assertEquals(7, TestHost.screen().func_75139_a(0).func_75211_c().func_190916_E());
		host.closeScreen();
	}

	/** Nothing is restored with nothing chosen, with restorers disabled, or for a backpack the player may not edit. */
	@Test
	public void refusals() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		String id = lostBackpack(host);
		host.useItem(EnumHand.MAIN_HAND);
		new PacketHandler.CreateRestorerView(id, true).handle(host.player);
		assertEquals(Common.backpackRestorer, host.player.field_71071_by.func_70301_a(0).func_77973_b());
		choose(host, id);
		Common.disableItemRestorers = true;
		try
		{
			TestHost.press(6);
			assertEquals(Common.backpackRestorer, host.player.field_71071_by.func_70301_a(0).func_77973_b());
			host.closeScreen();
			host.useItem(EnumHand.MAIN_HAND);
			assertNull(TestHost.screen());
		}
		finally
		{
			Common.disableItemRestorers = false;
		}
		ItemStack other = new ItemStack(Common.backpack);
		String otherId = java.util.UUID.randomUUID().toString();
		UniqueItem.setIdentifier(host.addPlayer("Dan"), other, otherId);
		String me = host.player.func_70005_c_();
		host.server.func_184103_al().ops.remove(me);
		try
		{
			host.useItem(EnumHand.MAIN_HAND);
			assertFalse(choose(host, otherId));
			new PacketHandler.CreateRestorerView(otherId, false).handle(host.player);
			new PacketHandler.CreateRestorerView(otherId, true).handle(host.player);
			assertEquals(Common.backpackRestorer, host.player.field_71071_by.func_70301_a(0).func_77973_b());
		}
		finally
		{
			host.server.func_184103_al().ops.add(me);
			host.closeScreen();
		}
	}
}
