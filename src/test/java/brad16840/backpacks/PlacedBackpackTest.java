/*
 * Drives a test host through placing a backpack as a block, opening it, drawing its name label and
 * breaking it, and through the refused placements and the ender-eye copy path of an empty block.
 * Two helpers are shared by the tests: place puts a solid block down and sneak-uses the held stack
 * on one of its faces, and drops pulls item entities out of the server world, so each call returns
 * only items dropped since the previous one. Tests that switch a static flag on Common or
 * BackpackBlock put it back in a finally block, because the flag outlives the test.
 */
package brad16840.backpacks;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockRenderer;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.UniqueItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.fml.host.ExampleHost;

import org.junit.Test;

/** Placed backpacks. */
public class PlacedBackpackTest
{
	/** The item entities in the server world, taken out of it. */
	static List<ItemStack> drops(ExampleHost host)
	{
		List<ItemStack> found = new ArrayList<ItemStack>();
		// The loop walks a copy of the entity list because the body removes from the real list;
		// removing while iterating that list itself would throw a ConcurrentModificationException.
		// An entity is added only when the remove call reports that it was still in the list.
		for (Entity e : new ArrayList<Entity>(host.serverWorld.field_72996_f))
			if (e instanceof EntityItem && host.serverWorld.field_72996_f.remove(e))
				found.add(((EntityItem) e).func_92059_d());
		return found;
	}

	/** Sneak-uses the held stack on that face of planks at pos. */
	static void place(ExampleHost host, BlockPos pos, EnumFacing face)
	{
		// The solid block comes first so there is a face to use the item against, and sneaking
		// stops the use from going to that block's own right-click action.
		host.setBlock(pos, Blocks.field_150344_f);
		host.setSneaking(true);
		host.useItemOnBlock(pos, face, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0.5f);
		// Sneaking is switched off again so later plain uses, such as right-clicking the placed
		// backpack to open it, are not sneak-uses.
		host.setSneaking(false);
	}

	/** Placed against a side it keeps id, colour and contents; right-click opens them; breaking gives the changed backpack back. */
	@Test
	public void placeOpenBreak() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// Placing against the east face of pos puts the backpack in the neighbouring block to the
		// east, so every later check and use targets at, not pos.
		BlockPos pos = new BlockPos(400, 64, 0), at = pos.func_177972_a(EnumFacing.EAST);
		TestHost.give(0, new ItemStack(Common.backpack, 1, 5));
		TestHost.give(9, new ItemStack(Items.field_151055_y));
		host.useItem(EnumHand.MAIN_HAND);
		// Inventory slot 9 shows as screen slot 27, so this shift-click moves the item into the
		// backpack before it is placed and the block has contents to keep.
		host.clickSlot(27, 0, ClickType.QUICK_MOVE);
		host.closeScreen();
		String id = UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0));
		place(host, pos, EnumFacing.EAST);
		assertEquals(0, TestHost.count(Common.backpack));
		assertEquals(EnumFacing.EAST, host.serverWorld.func_180495_p(at).func_177229_b(BackpackBlock.DIRECTION));
		// The tile entity is read from the client world, so the id and colour checks also show
		// that the block's backpack reached the client.
		BackpackBlockTileEntity te = (BackpackBlockTileEntity) host.clientWorld.func_175625_s(at);
		assertEquals(id, UniqueItem.getIdentifier(te.getBackpack()));
		assertEquals(5, te.getBackpack().func_77952_i());
		host.useItemOnBlock(at, EnumFacing.EAST, EnumHand.MAIN_HAND, 0.1f, 0.5f, 0.5f);
		assertEquals(id, ((ContainerStack) TestHost.screen()).getContainer(0).getId());
		// Shift-clicking backpack slot 0 moves the item back out through the placed block, so the
		// backpack returned on breaking must carry this change; the last line expects slot 0
		// empty.
		host.clickSlot(0, 0, ClickType.QUICK_MOVE);
		host.closeScreen();
		// its name is drawn while it is looked at
		final List<String> drawn = new ArrayList<String>();
		// The anonymous renderer returns a font renderer that records each string it is asked to
		// draw and returns 0 instead of drawing.
		BackpackBlockRenderer renderer = new BackpackBlockRenderer()
		{
			public FontRenderer func_147498_b()
			{
				return new FontRenderer()
				{
					public int func_78276_b(String text, int x, int y, int color)
					{
						drawn.add(text);
						return 0;
					}
				};
			}
		};
		// First render with no look target, then again with the look target set to at; a size of 1
		// afterwards means only the second, looked-at render drew the name. The target is cleared
		// so later code does not see it.
		renderer.func_192841_a(te, 0, 0, 0, 0, -1, 1);
		Minecraft.func_71410_x().field_71476_x = new RayTraceResult(at);
		renderer.func_192841_a(te, 0, 0, 0, 0, -1, 1);
		Minecraft.func_71410_x().field_71476_x = null;
		assertEquals(te.getBackpack().func_82833_r(), drawn.get(0));
		assertEquals(1, drawn.size());
		host.breakBlock(at);
		assertEquals(Blocks.field_150350_a, host.serverWorld.func_180495_p(at).func_177230_c());
		// The first drop is picked up; with inventory slot 0 emptied by placing, the backpack
		// lands there, where its id is compared.
		host.pickUp(drops(host).get(0));
		assertEquals(id, UniqueItem.getIdentifier(host.player.field_71071_by.func_70301_a(0)));
		host.useItem(EnumHand.MAIN_HAND);
		assertTrue(TestHost.screen().func_75139_a(0).func_75211_c().func_190926_b());
	}

	/** Nothing is placed on the top of a block, nor with disable_backpack_blocks. */
	@Test
	public void placingRefused() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		TestHost.give(0, new ItemStack(Common.backpack));
		// The top face is used first; since nothing is placed there, the same position can be
		// reused for the second, east-face attempt.
		place(host, new BlockPos(410, 64, 0), EnumFacing.UP);
		Common.disableBackpackBlocks = true;
		try
		{
			place(host, new BlockPos(410, 64, 0), EnumFacing.EAST);
		}
		finally
		{
			Common.disableBackpackBlocks = false;
		}
		// One backpack still in the inventory means neither the top-face use nor the use with
		// block placement disabled took it.
		assertEquals(1, TestHost.count(Common.backpack));
	}

	/** An empty block says so and stores a backpack; ender eyes drop copies (once unless duplicating is on); breaking then gives an eye. */
	@Test
	public void emptyBlockAndEnderEyes() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		BlockPos pos = new BlockPos(420, 64, 0);
		// The block is set directly rather than placed from an item, so its tile entity holds no
		// backpack and the first use reports that it is empty.
		host.setBlock(pos, Common.backpackBlock);
		host.useItemOnBlock(pos, EnumFacing.NORTH, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0);
		assertEquals("This is empty", TestHost.lastChat());
		// one with an id whose data this world lacks gets it when opened
		ItemStack lost = new ItemStack(Common.backpack);
		// The id is set on a new stack without creating data for it in this world.
		UniqueItem.setIdentifier(TestHost.client(), lost, "lost");
		TestHost.give(0, lost);
		// Using the empty block with the backpack in hand stores it, so the inventory count drops
		// to 0; the next use, with an empty hand, opens it.
		host.useItemOnBlock(pos, EnumFacing.NORTH, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0);
		assertEquals(0, TestHost.count(Common.backpack));
		host.useItemOnBlock(pos, EnumFacing.NORTH, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0);
		assertEquals("lost", ((ContainerStack) TestHost.screen()).getContainer(0).getId());
		host.closeScreen();
		// Trace of the four eyes: the two uses below drop two copies and leave 2, then with
		// duplicating off one more is used and the second use is refused, leaving 1.
		TestHost.give(0, new ItemStack(Items.field_151061_bv, 4));
		for (int i = 0; i < 2; i++)
			host.useItemOnBlock(pos, EnumFacing.NORTH, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0);
		// These two drops are taken out of the world here so the count after the refused use sees
		// only the one new copy.
		List<ItemStack> copies = drops(host);
		assertEquals(2, copies.size());
		assertEquals(UniqueItem.getIdentifier(copies.get(0)), UniqueItem.getIdentifier(copies.get(1)));
		BackpackBlock.canDuplicate = false;
		try
		{
			for (int i = 0; i < 2; i++)
				host.useItemOnBlock(pos, EnumFacing.NORTH, EnumHand.MAIN_HAND, 0.5f, 0.5f, 0);
		}
		finally
		{
			BackpackBlock.canDuplicate = true;
		}
		assertEquals("This backpack has already been dropped", TestHost.lastChat());
		assertEquals(1, drops(host).size());
		assertEquals(1, TestHost.count(Items.field_151061_bv));
		host.breakBlock(pos);
		// The item broken out of the block is compared against the eye item, not the backpack.
		assertEquals(Items.field_151061_bv, drops(host).get(0).func_77973_b());
	}
}
