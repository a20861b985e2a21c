// Stand-in for Minecraft/Forge (not the real game): the example host: loads a mod as FML does and plays a single player game
package net.minecraftforge.fml.host;

import com.google.common.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.event.FMLConstructionEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.IForgeRegistry;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * One JVM, both sides: a server world with server players, a client world with the first player's client player.
 * Each player input runs its client half, then its server half, then the server sends container changes and the
 * network queue is delivered. The effective side is CLIENT between inputs.
 */
public class ExampleHost
{
	public static class Registry<T> implements IForgeRegistry<T>
	{
		private final Map<ResourceLocation, T> values = new HashMap<ResourceLocation, T>();
		private final Function<T, ResourceLocation> name;

		Registry(Function<T, ResourceLocation> name)
		{
			this.name = name;
		}

		@Override
		public void register(T value)
		{
			values.put(name.apply(value), value);
		}

		@Override
		public T getValue(ResourceLocation key)
		{
			return values.get(key);
		}
	}

	public final DummyModContainer mod;
	public final Registry<Block> blocks = new Registry<Block>(Block::getRegistryName);
	public final Registry<Item> items = new Registry<Item>(Item::getRegistryName);
	public final MinecraftServer server = new MinecraftServer();
	public final World serverWorld, clientWorld;
	/** The first player: the one whose client this is. */
	public EntityPlayerMP player;
	private Throwable failure;

	/**
	 * Loads the mod in modSource (a folder or jar with the manifest naming its coremod) as FML does, opens the world
	 * saved in worldDir (the config folder is beside it) and logs the first player in.
	 */
	public ExampleHost(File modSource, File worldDir) throws Exception
	{
		// FML's log: the mods' log4j loggers, shown from INFO up
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		System.setProperty("log4j2.simplelogLevel", "INFO");
		Manifest manifest;
		if (modSource.isDirectory())
			try (InputStream in = new FileInputStream(new File(modSource, "META-INF/MANIFEST.MF")))
			{
				manifest = new Manifest(in);
			}
		else
			try (JarFile jar = new JarFile(modSource))
			{
				manifest = jar.getManifest();
			}
		IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) Class.forName(manifest.getMainAttributes().getValue("FMLCorePlugin")).newInstance();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("coremodLocation", modSource);
		plugin.injectData(data);

		// the game loads mods on its client thread
		side(Side.CLIENT);
		mod = (DummyModContainer) Class.forName(plugin.getModContainerClass()).newInstance();
		Loader.instance().active = mod;
		EventBus bus = new EventBus((e, context) -> {
			if (failure == null)
				failure = e;
		});
		if (!mod.registerBus(bus, new LoadController()))
			throw new IllegalStateException(mod.getModId() + " does not take part in the lifecycle");
		File configDir = new File(worldDir.getAbsoluteFile().getParentFile(), "config");
		configDir.mkdirs();
		fire(bus, new FMLConstructionEvent());
		fire(bus, new FMLPreInitializationEvent(configDir, mod.getModId()));
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Block>(Block.class, blocks));
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<Item>(Item.class, items));
		fire(bus, new FMLInitializationEvent());
		fire(bus, new FMLPostInitializationEvent());
		Loader.instance().active = null;

		worldDir.mkdirs();
		DimensionManager.saveRoot = worldDir;
		FMLCommonHandler.server = server;
		GuiContainer.serverClick = (windowId, slotId, button, type) -> {
			side(Side.SERVER);
			if (player.field_71070_bA.field_75152_c == windowId)
				player.field_71070_bA.func_184996_a(slotId, button, type, player);
			side(Side.CLIENT);
		};
		serverWorld = new World(false, 0);
		clientWorld = new World(true, 0);
		loadWorlds();
		addPlayer("Player");
	}

	private void fire(EventBus bus, Object event)
	{
		bus.post(event);
		if (failure != null)
			throw new RuntimeException(mod.getModId() + " failed in " + event.getClass().getSimpleName(), failure);
	}

	private static void side(Side side)
	{
		FMLCommonHandler.effectiveSide = side;
	}

	private static boolean post(Event event)
	{
		return MinecraftForge.EVENT_BUS.post(event);
	}

	private void loadWorlds()
	{
		side(Side.SERVER);
		post(new WorldEvent.Load(serverWorld));
		side(Side.CLIENT);
		post(new WorldEvent.Load(clientWorld));
	}

	/** A player joins the server; the first one has the client and is op. */
	public EntityPlayerMP addPlayer(String name)
	{
		side(Side.SERVER);
		EntityPlayerMP p = new EntityPlayerMP(serverWorld, name);
		serverWorld.func_72838_d(p);
		p.field_71069_bz.func_75132_a(p);
		server.func_184103_al().func_181057_v().add(p);
		if (player == null)
		{
			player = p;
			server.func_184103_al().ops.add(name);
			side(Side.CLIENT);
			EntityPlayerSP client = new EntityPlayerSP(clientWorld, name);
			clientWorld.func_72838_d(client);
			Minecraft.func_71410_x().field_71439_g = client;
			side(Side.SERVER);
		}
		post(new PlayerEvent.PlayerLoggedInEvent(p));
		sync();
		return p;
	}

	/** The server sends what changed in its world and the players' containers, then the network queue is delivered. */
	public void sync()
	{
		side(Side.SERVER);
		serverWorld.syncTo(clientWorld);
		// twice: what the delivered messages changed is sent too, as the next server tick would
		for (int i = 0; i < 2; i++)
		{
			for (EntityPlayerMP p : server.func_184103_al().func_181057_v())
				p.field_71070_bA.func_75142_b();
			SimpleNetworkWrapper.flush(player, true);
		}
		side(Side.CLIENT);
	}

	/** Runs an input as the game does: on the client player, then on the server player, then sync. */
	private void input(Consumer<EntityPlayer> action)
	{
		side(Side.CLIENT);
		action.accept(Minecraft.func_71410_x().field_71439_g);
		side(Side.SERVER);
		action.accept(player);
		sync();
	}

	/** Right-click with the item in that hand. */
	public void useItem(EnumHand hand)
	{
		input(p -> {
			ItemStack stack = p.func_184586_b(hand);
			if (stack.func_190926_b())
				return;
			ItemStack result = stack.func_77973_b().func_77659_a(p.field_70170_p, p, hand).func_188398_b();
			if (result != stack)
				p.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, result);
		});
	}

	/** Right-click a block's face at hit (x, y, z) inside the block. */
	public void useItemOnBlock(BlockPos pos, EnumFacing face, EnumHand hand, float x, float y, float z)
	{
		input(p -> {
			World world = p.field_70170_p;
			ItemStack stack = p.func_184586_b(hand);
			if (post(new PlayerInteractEvent.RightClickBlock(p, pos)))
				return;
			if (!stack.func_190926_b() && stack.func_77973_b().onItemUseFirst(p, world, pos, face, x, y, z, hand) != EnumActionResult.PASS)
				return;
			IBlockState state = world.func_180495_p(pos);
			boolean blockFirst = !p.func_70093_af() || p.func_184614_ca().func_190926_b() && p.func_184592_cb().func_190926_b();
			if (blockFirst && state.func_177230_c().func_180639_a(world, pos, state, p, hand, face, x, y, z))
				return;
			if (!stack.func_190926_b())
				stack.func_77973_b().func_180614_a(p, world, pos, hand, face, x, y, z);
		});
	}

	/** Break the block at pos (its breakBlock runs when the world removes it). */
	public void breakBlock(BlockPos pos)
	{
		input(p -> p.field_70170_p.func_180495_p(pos).func_177230_c().removedByPlayer(p.field_70170_p.func_180495_p(pos), p.field_70170_p, pos, p, true));
	}

	/** Click a slot of the open screen. */
	public void clickSlot(int slotId, int button, ClickType type)
	{
		side(Side.CLIENT);
		GuiContainer gui = (GuiContainer) Minecraft.func_71410_x().field_71462_r;
		Slot slot = gui.field_147002_h.func_75139_a(slotId);
		gui.field_147006_u = slot;
		Mouse.eventButton = button;
		// a shift-click is made with shift held
		Keyboard.down[Keyboard.KEY_LSHIFT] = type == ClickType.QUICK_MOVE;
		if (!post(new GuiScreenEvent.MouseInputEvent.Pre(gui)))
			gui.func_146984_a(slot, slotId, button, type);
		Keyboard.down[Keyboard.KEY_LSHIFT] = false;
		sync();
	}

	/** Left-click the open screen at (x, y), as drawn just before. */
	public void click(int x, int y) throws IOException
	{
		side(Side.CLIENT);
		GuiScreen gui = Minecraft.func_71410_x().field_71462_r;
		gui.func_73863_a(x, y, 0);
		gui.func_73864_a(x, y, 0);
		sync();
	}

	/** Press and release a key, with a client tick while it is down and one after. */
	public void typeKey(int keyCode) throws IOException
	{
		typeKey('\0', keyCode);
	}

	/** Types a character with its key. */
	public void typeKey(char typed, int keyCode) throws IOException
	{
		side(Side.CLIENT);
		Minecraft mc = Minecraft.func_71410_x();
		Keyboard.down[keyCode] = true;
		if (mc.field_71462_r != null)
			mc.field_71462_r.func_73869_a(typed, keyCode);
		else
		{
			KeyBinding.func_74510_a(keyCode, true);
			KeyBinding.func_74507_a(keyCode);
		}
		post(new InputEvent.KeyInputEvent());
		// the player's own inventory screen
		while (mc.field_71474_y.field_151445_Q.func_151468_f())
			mc.func_147108_a(new GuiContainer(mc.field_71439_g.field_71069_bz)
			{
			});
		clientTick();
		Keyboard.down[keyCode] = false;
		KeyBinding.func_74510_a(keyCode, false);
		clientTick();
		sync();
	}

	private void clientTick()
	{
		side(Side.CLIENT);
		post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		playerTick(Minecraft.func_71410_x().field_71439_g);
		post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	private static void playerTick(EntityPlayer p)
	{
		post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
		post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
	}

	/** n game ticks: the client's, then the server's. */
	public void tick(int n)
	{
		for (int i = 0; i < n; i++)
		{
			clientTick();
			side(Side.SERVER);
			post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
			for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(server.func_184103_al().func_181057_v()))
				playerTick(p);
			post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
			sync();
		}
	}

	/** The server player picks up an item entity of that stack at its feet. */
	public void pickUp(ItemStack stack)
	{
		side(Side.SERVER);
		EntityItem item = new EntityItem(serverWorld, player.field_70165_t, player.field_70163_u, player.field_70161_v, stack);
		EntityItemPickupEvent event = new EntityItemPickupEvent(player, item);
		if (!post(event) && event.getResult() != Event.Result.ALLOW)
			player.field_71071_by.func_70441_a(stack);
		sync();
	}

	/** The held item breaks: its stack shrinks by one, then the event. */
	public void breakHeldTool(EnumHand hand)
	{
		input(p -> {
			ItemStack held = p.func_184586_b(hand);
			ItemStack original = held.func_77946_l();
			held.func_190918_g(1);
			post(new PlayerDestroyItemEvent(p, original, hand));
		});
	}

	/** The drop key: one item of the held stack is thrown. */
	public void dropItem()
	{
		side(Side.SERVER);
		player.func_71019_a(player.field_71071_by.func_70298_a(player.field_71071_by.field_70461_c, 1), false);
		sync();
	}

	/** The config button of the mod list: shows the config screen of the mod's gui factory. */
	public void openConfig() throws ReflectiveOperationException
	{
		side(Side.CLIENT);
		IModGuiFactory factory = (IModGuiFactory) Class.forName(mod.getGuiClassName()).newInstance();
		if (factory.hasConfigGui())
			Minecraft.func_71410_x().func_147108_a(factory.createConfigGui(Minecraft.func_71410_x().field_71462_r));
	}

	/** Close the open screen. */
	public void closeScreen()
	{
		side(Side.CLIENT);
		Minecraft.func_71410_x().field_71439_g.func_71053_j();
		sync();
	}

	public void setSneaking(boolean sneaking)
	{
		Minecraft.func_71410_x().field_71439_g.func_70095_a(sneaking);
		player.func_70095_a(sneaking);
	}

	/** Puts the block's default state at pos (on the server, sent to the client). */
	public void setBlock(BlockPos pos, Block block)
	{
		side(Side.SERVER);
		serverWorld.func_180501_a(pos, block.func_176223_P(), 3);
		sync();
	}

	/** Save, unload and load the world again, the players logging in again. */
	public void reloadWorld()
	{
		closeScreen();
		side(Side.SERVER);
		post(new WorldEvent.Save(serverWorld));
		post(new WorldEvent.Unload(serverWorld));
		side(Side.CLIENT);
		post(new WorldEvent.Unload(clientWorld));
		loadWorlds();
		side(Side.SERVER);
		for (EntityPlayerMP p : server.func_184103_al().func_181057_v())
			post(new PlayerEvent.PlayerLoggedInEvent(p));
		sync();
	}

	/** One frame: the client world's players and the tile entities that have a renderer are drawn (nothing is shown). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void render()
	{
		side(Side.CLIENT);
		EntityPlayer viewer = Minecraft.func_71410_x().field_71439_g;
		for (Entity e : clientWorld.field_72996_f)
			if (e instanceof EntityPlayer)
				post(new RenderPlayerEvent.Post((EntityPlayer) e, e.field_70165_t - viewer.field_70165_t, e.field_70163_u - viewer.field_70163_u, e.field_70161_v - viewer.field_70161_v));
		for (TileEntity te : clientWorld.loadedTileEntities())
		{
			TileEntitySpecialRenderer renderer = ClientRegistry.renderers.get(te.getClass());
			BlockPos pos = te.func_174877_v();
			if (renderer != null)
				renderer.func_192841_a(te, pos.func_177958_n() - viewer.field_70165_t, pos.func_177956_o() - viewer.field_70163_u, pos.func_177952_p() - viewer.field_70161_v, 0, -1, 1);
		}
	}

	/** The client chat, translated. */
	public List<String> chat()
	{
		return Minecraft.func_71410_x().field_71456_v.func_146158_b().lines;
	}

	/** Starts the mod in run/, gives the player a backpack, opens it and prints what the screen shows. */
	public static void main(String[] args) throws Exception
	{
		ExampleHost host = new ExampleHost(new File(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI()), new File("run/world"));
		host.player.field_71071_by.func_70441_a(new ItemStack(host.items.getValue(new ResourceLocation("backpacks16840:backpack"))));
		host.sync();
		host.useItem(EnumHand.MAIN_HAND);
		GuiScreen screen = Minecraft.func_71410_x().field_71462_r;
		System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		if (screen instanceof GuiContainer)
		{
			Container c = ((GuiContainer) screen).field_147002_h;
			System.out.println(c.field_75151_b.size() + " slots");
			for (Slot slot : c.field_75151_b)
				if (!slot.func_75211_c().func_190926_b())
					System.out.println("slot " + slot.field_75222_d + ": " + slot.func_75211_c().func_190916_E() + " x " + slot.func_75211_c().func_82833_r());
		}
		for (String line : host.chat())
			System.out.println("chat: " + line);
	}
}
