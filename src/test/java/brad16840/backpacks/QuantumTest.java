/*
 * Tests quantum chests and quantum backpacks through a test host: creating and breaking chests
 * under the permission settings, keeping a chest's backpack across a reload, opening that backpack
 * from a held quantum backpack and from inside another backpack, the open errors, and where a
 * dropped quantum backpack goes. Small helpers right-click the top of a block, move a stack
 * between inventory slots, read the server's block at a position, and build a quantum backpack
 * linked to a chest at height 64 on z 0. Tests that take op status away or change Common settings
 * restore them in finally blocks so later tests start with the defaults.
 */
package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;

/** Quantum chests and quantum backpacks. Chest screen slots: 0 the chest's backpack, 1-27 inventory 9-35, 28-36 the hotbar. */
public class QuantumTest
{
	static void use(ExampleHost host, BlockPos pos)
	{
		// Hit y 1 on the UP face is the top of the block, so the same call both places a held
		// chest on the block and right-clicks an existing one to open it.
		host.useItemOnBlock(pos, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
	}

	static void move(int from, int to) throws Exception
	{
		// The stack returned by the inventory call for from is written into slot to with give.
		TestHost.give(to, TestHost.get().player.field_71071_by.func_70304_b(from));
	}

	static Block block(ExampleHost host, BlockPos pos)
	{
		return host.serverWorld.func_180495_p(pos).func_177230_c();
	}

	static ItemStack linked(int x)
	{
		ItemStack stack = new ItemStack(Common.quantumBackpack);
		// The link uses the mod's own BlockPos type, at x, 64, 0, which is where the tests that
		// use it place their chests.
		QuantumBackpack.setChest(stack, new brad16840.common.BlockPos(x, 64, 0), 0);
		return stack;
	}

	/** A placed chest keeps its backpack across save and load; a linked quantum backpack opens it in the hand and in a backpack screen. */
	@Test
	public void storeLinkAndOpen() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The chat size is taken first so the final check can show that nothing in the whole test
		// sent a chat message.
		int lines = host.chat().size();
		BlockPos pos = new BlockPos(500, 64, 0);
		host.setBlock(pos.func_177972_a(EnumFacing.DOWN), Blocks.field_150344_f);
		TestHost.give(0, new ItemStack(Item.func_150898_a(Common.quantumChest)));
		// The chest item is used on the top of the block below pos, placing the chest at pos; the
		// next use opens it.
		use(host, pos.func_177972_a(EnumFacing.DOWN));
		use(host, pos);
		TestHost.give(9, new ItemStack(Common.backpack));
		TestHost.give(10, new ItemStack(Common.quantumBackpack));
		// Inventory 9 and 10 show as chest-screen slots 1 and 2; the backpack goes into the
		// chest's single slot, and the quantum backpack is expected still in inventory slot 10,
		// where move(10, 0) takes it from.
		host.clickSlot(1, 0, ClickType.QUICK_MOVE);
		host.clickSlot(2, 0, ClickType.QUICK_MOVE);
		String id = UniqueItem.getIdentifier(TestHost.screen().func_75139_a(0).func_75211_c());
		host.reloadWorld();
		use(host, pos);
		assertEquals(id, UniqueItem.getIdentifier(TestHost.screen().func_75139_a(0).func_75211_c()));
		host.closeScreen();
		move(10, 0);
		TestHost.give(9, new ItemStack(Items.field_151055_y));
		host.useItem(EnumHand.MAIN_HAND);
		assertEquals(id, ((ContainerStack) TestHost.screen()).getContainer(0).getId());
		// Screen slot 27 is inventory slot 9, so the item is put into the chest's backpack through
		// the quantum backpack.
		host.clickSlot(27, 0, ClickType.QUICK_MOVE);
		host.closeScreen();
		move(0, 1);
		TestHost.give(0, new ItemStack(Common.backpack));
		host.useItem(EnumHand.MAIN_HAND);
		// Screen slot 55 is hotbar slot 1, where the quantum backpack was moved; a right-click
		// there opens it as the second section, container 1, above the held backpack.
		host.clickSlot(55, 1, ClickType.PICKUP);
		assertTrue(((ContainerStack) TestHost.screen()).getContainer(1) instanceof QuantumContainer);
		assertEquals(id, ((ContainerStack) TestHost.screen()).getContainer(1).getId());
		// taken out of the chest, it holds what was put in through the quantum backpack
		TestHost.fresh();
		use(host, pos);
		host.clickSlot(0, 0, ClickType.QUICK_MOVE);
		host.closeScreen();
		// The shift-click is expected to put the backpack into inventory slot 8, from where it is
		// moved to the hand and opened.
		move(8, 0);
		host.useItem(EnumHand.MAIN_HAND);
		assertEquals(Items.field_151055_y, TestHost.screen().func_75139_a(0).func_75211_c().func_77973_b());
		assertEquals(lines, host.chat().size());
	}

	/** An unlinked quantum backpack says the chest is missing, one linked to an empty chest says it is empty, and a player without permission to another player's chest gets the permission error. */
	@Test
	public void openErrors() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.quantumBackpack));
		host.useItem(EnumHand.MAIN_HAND);
		assertEquals("The quantum chest this backpack is linked to can't be found", TestHost.lastChat());
		BlockPos pos = new BlockPos(510, 64, 0);
		host.setBlock(pos, Common.quantumChest);
		// A player from addPlayer is passed to the chest's placement call, so the chest at 510
		// belongs to someone other than host.player.
		Common.quantumChest.func_180633_a(host.serverWorld, pos, host.serverWorld.func_180495_p(pos), host.addPlayer("v45owner"), ItemStack.field_190927_a);
		TestHost.give(0, linked(510));
		host.useItem(EnumHand.MAIN_HAND);
		assertEquals("The linked quantum chest is empty", TestHost.lastChat());
		// host.player loses op status so the chest's permission check applies to it; the finally
		// block gives it back even when an assertion fails.
		host.server.func_184103_al().ops.remove(host.player.func_70005_c_());
		try
		{
			host.useItem(EnumHand.MAIN_HAND);
			assertEquals("You don't have permission to use this Quantum Chest", TestHost.lastChat());
			// The chat is cleared because the held-backpack error has the same text; the next
			// check must see a message from opening the chest itself.
			host.chat().clear();
			use(host, pos);
			assertEquals("You don't have permission to use this Quantum Chest", TestHost.lastChat());
			assertNull(TestHost.screen());
		}
		finally
		{
			host.server.func_184103_al().ops.add(host.player.func_70005_c_());
		}
	}

	/** A dropped linked quantum backpack is thrown towards its chest, and despawns soon when dropped near it. */
	@Test
	public void thrownToChest() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// Height 64 matches the linked chest at x 530.
		host.player.field_70163_u = 64;
		for (int x : new int[] { 520, 531 })
		{
			host.player.field_70165_t = x;
			TestHost.give(0, linked(530));
			host.dropItem();
			// The dropped item is taken as the last entity in the server list and removed, so it
			// does not stay in the world for the next drop.
			EntityItem item = (EntityItem) host.serverWorld.field_72996_f.remove(host.serverWorld.field_72996_f.size() - 1);
			assertEquals(Common.quantumBackpack, item.func_92059_d().func_77973_b());
			// x 520 is ten blocks west of the chest and gets lifespan 600; x 531 is one block east
			// and gets 50.
			assertEquals(x < 530 ? 600 : 50, item.lifespan);
			// The product is positive only when field_70159_w has the sign of 530 - x: positive
			// for x 520, where 530 - x is 10, and negative for x 531, where it is -1, so both
			// point towards x 530.
			assertTrue((530 - x) * item.field_70159_w > 0);
		}
	}

	/** Prevent_quantum_chest_placement refuses a new chest; only a player who may edit a chest breaks it, unless the setting is off. */
	@Test
	public void placeAndBreakRules() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		BlockPos pos = new BlockPos(540, 64, 0), other = new BlockPos(541, 64, 0);
		// Op status is taken away for the whole test so both the placement setting and the destroy
		// permission apply to host.player.
		host.server.func_184103_al().ops.remove(host.player.func_70005_c_());
		try
		{
			Common.preventQuantumChestCreation = true;
			TestHost.give(0, new ItemStack(Item.func_150898_a(Common.quantumChest)));
			// With creation prevented the use places nothing and pos keeps the block it had; the
			// second use, with the setting off, places the chest there.
			use(host, pos);
			assertEquals(Blocks.field_150350_a, block(host, pos));
			Common.preventQuantumChestCreation = false;
			use(host, pos);
			assertEquals(Common.quantumChest, block(host, pos));
			host.setBlock(other, Common.quantumChest);
			// The chest at other is given to an added player, so host.player may break its own
			// chest at pos but not this one until the permission requirement is turned off.
			Common.quantumChest.func_180633_a(host.serverWorld, other, host.serverWorld.func_180495_p(other), host.addPlayer("vgowner"), ItemStack.field_190927_a);
			host.breakBlock(other);
			assertEquals(Common.quantumChest, block(host, other));
			assertEquals("You don't have permission to destroy this Quantum Chest", TestHost.lastChat());
			host.breakBlock(pos);
			assertEquals(Blocks.field_150350_a, block(host, pos));
			Common.requirePermissionToDestroyQuantumChest = false;
			host.breakBlock(other);
			assertEquals(Blocks.field_150350_a, block(host, other));
		}
		finally
		{
			Common.preventQuantumChestCreation = false;
			// All three settings are put back even when an assertion fails, because the next test
			// reads the same static fields and the server's op list.
			Common.requirePermissionToDestroyQuantumChest = true;
			host.server.func_184103_al().ops.add(host.player.func_70005_c_());
		}
	}
}
