/*
 * Loads the mod through the shared test host and checks what start-up registers and writes, how
 * preInit migrates and pairs the backpack size lists, which screens a chest and a crafting table
 * open, and what a login resets on the client. Several tests change static state (the loaded
 * config, Backpack sizes, Common flags, Backpack.openingStandalone) and put the config and flags
 * back themselves so later tests see the normal setup.
 */
package brad16840.common;

import static org.junit.Assert.*;

import brad16840.TestHost;
import brad16840.backpacks.items.Backpack;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.host.ExampleHost;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

/** Loading the mod, logging in, the block screens. */
public class CommonTest
{
	/** The mod registered its blocks, items, tile entities, keys and gui handler, and wrote every setting. */
	@Test
	public void modLoads() throws Exception
	{
		ExampleHost host = TestHost.get();
		// The two block names are looked up among items too, so each block must also have an item
		// registered under the same name.
		for (String name : new String[] {"backpack", "quantum_backpack", "backpack_resizer", "backpack_restorer", "backpack_pouch", "unknown_item", "backpack_block", "quantum_chest"})
			assertNotNull(name, host.items.getValue(new ResourceLocation(Common.modId, name)));
		assertSame(Common.quantumChest, host.blocks.getValue(new ResourceLocation(Common.modId, "quantum_chest")));
		assertTrue(GameRegistry.tileEntities.containsKey("quantumChest"));
		assertTrue(ClientRegistry.keyBindings.contains(Common.permissionKey));
		// There is no assertion here: the test fails only if this call throws for the mod's own
		// name and version.
		Common.ensureCompatibleWith("Backpacks!", Common.versionId);
		assertSame(Common.proxy, NetworkRegistry.INSTANCE.getGuiHandler(Common.modId));
		// The file is read as preInit wrote it, so finding a key proves the setting was saved, and
		// the first key also checks the stored config version.
		String file = new String(Files.readAllBytes(new File(TestHost.dir, "config/backpacks16840.cfg").toPath()), "UTF-8");
		for (String key : new String[] {"internal_config_version=3.0", "backpack_widths", "disable_backpack_nesting", "backpack_renderer_refresh_frequency", "reverse_open_first_backpack_search_order"})
			assertTrue(key, file.contains(key));
	}

	/** A file from before 3.0 gets the shipped sizes once; unequal size lists are cut to their pairs. */
	@Test
	public void configMigratedAndSizesPaired() throws Exception
	{
		ExampleHost host = TestHost.get();
		File dir = Files.createTempDirectory("config").toFile();
		// This file has no internal_config_version line and holds a single width, 2. After preInit
		// every width is the shipped 9, so a file without the version gets the shipped sizes.
		Files.write(new File(dir, "backpacks16840.cfg").toPath(), "general {\n    I:backpack_widths <\n        2\n     >\n}\n".getBytes("UTF-8"));
		Common mod = (Common) host.mod;
		mod.preInit(new FMLPreInitializationEvent(dir, Common.modId));
		assertEquals("[9, 9, 9, 9, 9, 9]", Arrays.toString(Backpack.widths));
		// The file now carries the version written by the migration above. Reloading therefore
		// keeps these values: three widths against two heights are cut to two pairs, [5, 6] and
		// [2, 3].
		Common.config.get("general", "backpack_widths", new int[0]).set(new String[] {"5", "6", "7"});
		Common.config.get("general", "backpack_heights", new int[0]).set(new String[] {"2", "3"});
		Common.config.save();
		mod.preInit(new FMLPreInitializationEvent(dir, Common.modId));
		assertEquals("[5, 6]", Arrays.toString(Backpack.widths));
		assertEquals("[2, 3]", Arrays.toString(Backpack.heights));
		// Reloading from the host's own config folder gives back the six shipped sizes that the
		// other tests expect.
		mod.preInit(new FMLPreInitializationEvent(new File(TestHost.dir, "config"), Common.modId));
		assertEquals(6, Backpack.widths.length);
	}

	/** A chest opens the mod's chest screen, a crafting table its crafting screen, unless disabled. */
	@Test
	public void blockScreens() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The two blocks are two apart on x, so the chest has no chest beside it and stays a
		// single chest.
		BlockPos chest = new BlockPos(3, 64, 3), table = new BlockPos(5, 64, 3);
		host.setBlock(chest, Blocks.field_150486_ae);
		host.setBlock(table, Blocks.field_150462_ai);
		host.useItemOnBlock(chest, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
		assertTrue(((ContainerStack) TestHost.screen()).getContainer(0) instanceof ChestContainer);
		// The mod's screen holds 63 slots: 27 for the single chest and 36 for the player.
		assertEquals(63, host.player.field_71070_bA.field_75151_b.size());
		host.closeScreen();
		host.useItemOnBlock(table, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
		assertTrue(((ContainerStack) TestHost.screen()).getContainer(0) instanceof CraftingContainer);
		host.closeScreen();
		// a solid block above keeps the chest shut
		host.setBlock(chest.func_177984_a(), Blocks.field_150344_f);
		host.useItemOnBlock(chest, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
		// With a solid block above, the chest yields no inventory, so no screen opens at all.
		assertNull(TestHost.screen());
		Common.disableChestOpening = true;
		host.useItemOnBlock(table, EnumFacing.UP, EnumHand.MAIN_HAND, 0.5f, 1, 0.5f);
		// The flag is cleared before the assertion so that a failing check cannot leave chest
		// opening disabled for the other tests.
		Common.disableChestOpening = false;
		assertFalse(TestHost.screen() instanceof ContainerStack);
		// Opening gui id 1 directly through the mod's handler still gives a ContainerStack. The
		// sync lets the client build its copy, so its slot count can be compared with the
		// server's.
		host.player.openGui(Common.modId, 1, host.serverWorld, 0, 0, 0);
		host.sync();
		assertTrue(TestHost.screen() instanceof ContainerStack);
		assertEquals(host.player.field_71070_bA.field_75151_b.size(), TestHost.screen().field_75151_b.size());
	}

	/** Logging in sends both initialisation messages: the client's data copies and a pending standalone open are reset. */
	@Test
	public void loginInitialisesClient() throws Exception
	{
		ExampleHost host = TestHost.fresh();
		// The client data copy and the standalone flag are set first, so the assertions below show
		// the login messages cleared them rather than that they were never set.
		UniqueItemData.get(host.clientWorld);
		Backpack.openingStandalone = true;
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
		host.sync();
		assertNull(UniqueItemData.uniqueItemDataClient);
		assertFalse(Backpack.openingStandalone);
	}
}
