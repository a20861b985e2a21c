/*
 * Acts as the mod's container and central hub. It fills in mod metadata, reads the general config
 * section into static fields that item, block and GUI code read, and registers items, blocks, tile
 * entities, the GUI handler and the network channel. FML delivers the lifecycle methods through
 * registerBus in the order construction, preInit, load, postInit. The Forge bus joined in
 * modConstruction delivers registry, config-change, input, tick, login and world events. The
 * static helpers at the end give unique items identifiers and subscribe players to their data,
 * with the client asking the server for whatever it lacks.
 */
package brad16840.common;

import brad16840.backpacks.BackpackChecker;
import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.BackpackRestorer;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.asm.BCModPlugin;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.permissions.PermissionData;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.client.FMLFileResourcePack;
import net.minecraftforge.fml.client.FMLFolderResourcePack;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLConstructionEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * As a DummyModContainer it supplies its own metadata, event-bus registration and resource pack
 * type. Nearly all state is static, so other classes read settings and registered instances
 * without needing this object.
 */
public class Common extends DummyModContainer
{
    /**
     * Serves as the metadata id and as the filter in onConfigChanged; the same text is also
     * written literally as the GUI handler and channel name in load.
     */
    public final static String modId = "backpacks16840";
    /**
     * Compared by exact string equality in ensureCompatibleWith, so any difference, even in
     * spacing, fails the check.
     */
    public final static String versionId = "1.12 - 3.0";
    public static String fileVersion = "1.7.2 - 3.0";
    /**
     * Holds the inverse of the items_open_in_same_section config key; see preInit for how the
     * value is flipped.
     */
    public static boolean shiftOpensInSameStack = false;
    /**
     * Each underscore-prefixed flag is paired with the same name without the prefix. preInit,
     * onConfigChanged and resetDefaults assign both members of every pair the same value.
     */
    public static boolean _disableItemRestorers = false;
    public static boolean disableItemRestorers;
    public static boolean _disableCraftingGui = false;
    public static boolean disableCraftingGui;
    public static boolean _disableChestOpening = false;
    public static boolean disableChestOpening;
    public static boolean _allEditorsRequireOpPermission = false;
    public static boolean allEditorsRequireOpPermission;
    public static ArrayList<String> drdFilenames = new ArrayList<String>();
    private static String configDirectory;
    /**
     * One channel carries every packet. load names it before the three packet handlers register
     * their message types on it.
     */
    public static final MessageChannel channel = new MessageChannel();
    @SideOnly(Side.CLIENT)
    public static KeyBinding loaderKeyBinding;
    @SideOnly(Side.CLIENT)
    public static KeyBindingRegistry.KeyHandler openFirstKeyBinding;
    /**
     * Item and block instances are filled in by the registry events and stay null until those have
     * run.
     */
    public static Backpack backpack;
    public static BackpackBlock backpackBlock;
    public static QuantumBackpack quantumBackpack;
    public static Backpack.BackpackResizer backpackResizer;
    public static BackpackRestorer backpackRestorer;
    public static BackpackPouchUpgrade backpackUpgrade;
    public static QuantumChest quantumChest;
    public static boolean _preventQuantumChestCreation = false;
    public static boolean preventQuantumChestCreation;
    public static boolean _disableBackpackBlocks = false;
    public static boolean disableBackpackBlocks;
    public static boolean _requirePermissionToDestroyQuantumChest = true;
    public static boolean requirePermissionToDestroyQuantumChest;
    public static boolean disableAutoLoader = false;
    public static boolean animatedQuantumBackpacks = true;
    public static boolean displayPlacedBackpackNames = true;
    public static boolean _disableNesting = false;
    public static boolean disableNesting;
    public static boolean disableInventoryOpening = false;
    public static boolean reverseBackpackSearch = false;

    /**
     * Injected by FML per side. registerItems and load fall back to choosing a proxy from the
     * effective side if the field is still null.
     */
    @SidedProxy(clientSide = "brad16840.common.ClientProxy", serverSide = "brad16840.common.Proxy")
    public static Proxy proxy;
    @SideOnly(Side.CLIENT)
    public static KeyBinding permissionKey;
    @SideOnly(Side.CLIENT)
    public static KeyBindingRegistry.KeyHandler loadKeyBinding;
    public static UnknownItem unknownItem;
    public static boolean hideUniqueItemIds = true;
    /**
     * Not read from the config in preInit or onConfigChanged; only its initializer and
     * resetDefaults assign it.
     */
    public static boolean disableRecipeEditor = false;
    public static boolean allowOpFunctionsInSinglePlayer = true;

    /**
     * Names, as a string, the factory class for this mod's in-game config screen; edits made there
     * come back through onConfigChanged.
     */
    public String getGuiClassName() {return "brad16840.common.CommonGuiFactory";}

    /**
     * Client clock time of the last item opened with the inventory key. handleKeypress swallows
     * any further inventory-key press within 500 ms of it.
     */
    private long lastOpenTime = 0L;
    /**
     * Per-player tick counters for onTick. Weak keys let an entry drop once its player object is
     * no longer referenced elsewhere, so departed players don't pile up.
     */
    private WeakHashMap<EntityPlayer, Integer> tickNumbers = new WeakHashMap<EntityPlayer, Integer>();
    public static boolean backpackRendererEnabled = true;
    /**
     * Ticks between backpack checks in onTick. 0 turns the checks off, and a negative value runs
     * one every tick because the counter is always at least that large.
     */
    public static int backpackRendererTickCount = 7;
    public static Configuration config;

    /**
     * The jar or folder the mod was loaded from, as recorded by the loading plugin class.
     */
    public File getSource() { return BCModPlugin.source; }

    /**
     * Chooses the pack type from the source: a directory needs the folder pack and anything else
     * is read as a file pack.
     */
    public Class<?> getCustomResourcePackClass()
    {
        return getSource().isDirectory() ? FMLFolderResourcePack.class : FMLFileResourcePack.class;
    }

    public Common() {
        // Handing the superclass a fresh ModMetadata and then filling it in gives FML the id,
        // name, version and description it shows for this mod.
        super(new ModMetadata());
        ModMetadata meta = getMetadata();
        meta.modId = Common.modId;
        meta.name = "Backpacks!";
        meta.version = "3.1.9";
        meta.credits = "Created by PackMaker";
        meta.authorList = Arrays.asList("PackMaker");
        meta.description = "Adds upgradable, customizable backpacks that can be opened with right-click from almost any gui and can be configured to automatically collect specific types of items.";
        meta.url = "http://mod-page.example/backpacks";
        // An empty array, not null, declares no screenshots.
        meta.screenshots = new String[0];
        meta.logoFile = "assets/backpacks16840/textures/logo.png";
    }
    /**
     * Fails mod loading with a RuntimeException unless the requested version equals the installed
     * versionId.
     */
    public static void ensureCompatibleWith(String modName, String versionId)
    {
        // Example: a caller passing "1.12 - 3.0" passes, while one passing "1.12 - 2.0" or
        // "1.12-3.0" gets the exception, whose message names both versions.
        if (!versionId.equals( Common.versionId )) {
            throw new RuntimeException(modName + " requires version \"" + versionId + "\" of Backpacks!, but that is incompatible with the installed version (" + Common.versionId + ")");
        }
    }

    @Override
    public Object getMod()
    {
        // The container is its own mod instance, so FML's per-mod calls reach this object.
        return this;
    }

    @Override
    public boolean registerBus(EventBus bus, LoadController controller)
    {
        // Joining FML's Guava bus is what delivers the @Subscribe lifecycle methods. Returning
        // true tells FML the container takes part in loading.
        bus.register(this);
        return true;
    }

    @Subscribe
    public void modConstruction(FMLConstructionEvent evt)
    {
        // Joining the Forge bus during construction means the @SubscribeEvent methods, including
        // the block and item registry handlers, are already listening when Forge fires those
        // events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Overwrites a list property with the array written as decimal strings; for example {9, 3}
     * becomes ["9", "3"], replacing whatever the file held.
     */
    private void updateIntList(Property property, int[] list) {
        String[] values = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            values[i] = Integer.toString(list[i]);
        }
        property.set(values);
    }

    @Subscribe
    public void preInit(FMLPreInitializationEvent event)
    {
        configDirectory = event.getModConfigurationDirectory().getAbsolutePath();
        // The Configuration is kept in a static field so onConfigChanged can re-read and save the
        // same file after in-game edits.
        config = new Configuration(event.getSuggestedConfigurationFile());
        config.load();

        // Set before the width/height checks below, which warn through this logger.
        Logger.logger = event.getModLog();

        // set basic properties
        Common.shiftOpensInSameStack = !config.get(Configuration.CATEGORY_GENERAL, "items_open_in_same_section", !Common.shiftOpensInSameStack, "Right-clicking an item will open it in the same inventory section unless you hold down shift, setting this to false will invert that behaviour").getBoolean(!Common.shiftOpensInSameStack);
        // Each get creates a missing key with the current field value as default, plus its
        // comment. getBoolean falls back to that same default when the stored text isn't a
        // boolean.
        Common.disableItemRestorers = Common._disableItemRestorers = config.get(Configuration.CATEGORY_GENERAL, "disable_item_restorers", Common._disableItemRestorers, "Setting this to true will prevent item restorers from being used").getBoolean(Common._disableItemRestorers);
        Common.hideUniqueItemIds = config.get(Configuration.CATEGORY_GENERAL, "hide_unique_item_ids", Common.hideUniqueItemIds, "If this is true, unique items (like backpacks) won't display their unique id in their tooltip").getBoolean(Common.hideUniqueItemIds);
        Common.allowOpFunctionsInSinglePlayer = config.get(Configuration.CATEGORY_GENERAL, "allow_op_functions_in_single_player", Common.allowOpFunctionsInSinglePlayer, "If this is true the player of a single player game counts as being opped when using op-only editors in Backpacks!").getBoolean(Common.allowOpFunctionsInSinglePlayer);
        Common.disableChestOpening = Common._disableChestOpening = config.get(Configuration.CATEGORY_GENERAL, "disable_custom_block_interfaces", Common._disableChestOpening, "Setting this to true will prevent Backpacks! from opening its chest/crafting interface when right-clicking a chest/crafting table").getBoolean(Common._disableChestOpening);
        Common.disableCraftingGui = Common._disableCraftingGui = config.get(Configuration.CATEGORY_GENERAL, "disable_inventory_crafting_interface", Common._disableCraftingGui, "Backpacks! allows you to open a crafting table by right-clicking it from your inventory, you can disable that by setting this to true").getBoolean(Common._disableCraftingGui);
        Common.allEditorsRequireOpPermission = Common._allEditorsRequireOpPermission = config.get(Configuration.CATEGORY_GENERAL, "need_op_permission_to_use_any_editor", Common._allEditorsRequireOpPermission, "Set this to true to prevent non-opped players from being able to configure what items their backpacks should collect and resupply").getBoolean(Common._allEditorsRequireOpPermission);
        
        // update values from old versions
        String configVersion = config.get(Configuration.CATEGORY_GENERAL, "internal_config_version", "pre", "Used to update existing config values when a mod update requires a change").getString();
        // For such files the two size lists are overwritten with the current built-in arrays, and
        // the animation key with the current flag. Whatever the old file held for those keys is
        // discarded.
        if (configVersion.equals("pre")) {
            updateIntList(config.get(Configuration.CATEGORY_GENERAL, "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have"), Backpack._widths);
            updateIntList(config.get(Configuration.CATEGORY_GENERAL, "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have"), Backpack._heights);
            config.get(Configuration.CATEGORY_GENERAL, "animate_quantum_backpacks", Common.animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").set(Common.animatedQuantumBackpacks);
        }
        // For an existing key the default here is ignored. set stores "3.0" either way, so the
        // migration above runs at most once per file.
        config.get(Configuration.CATEGORY_GENERAL, "internal_config_version", "3.0", "Used to update existing config values when a mod update requires a change").set("3.0");

        // set properties that depended on other properties
        Backpack._widths = config.get(Configuration.CATEGORY_GENERAL, "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have").getIntList();
        Backpack._heights = config.get(Configuration.CATEGORY_GENERAL, "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have").getIntList();

        // An empty list, for example a blank value in the file, becomes a single entry of 3. The
        // same holds for heights, so both lists end up with at least one value.
        if (Backpack._widths.length < 1)
            Backpack._widths = new int[] {3};
        if (Backpack._heights.length < 1)
            Backpack._heights = new int[] {3};
        // Lists of different lengths are cut to the shorter one so every width has a height.
        // Example: widths {9,9,9} and heights {3,4} become {9,9} and {3,4}. If widths was empty it
        // became {3} above, so heights {3,4,5} shrink to {3}.
        if (Backpack._widths.length != Backpack._heights.length) {
            int w[] = Backpack._widths;
            int h[] = Backpack._heights;
            int min = w.length < h.length ? w.length : h.length;

            Backpack._widths = new int[min];
            Backpack._heights = new int[min];
            for (int i = 0; i < min; ++i) {
                Backpack._widths[i] = w[i];
                Backpack._heights[i] = h[i];
            }
            Logger.logger.warn("The list of backpack widths was a different size to the list of backpack heights, so unpaired values are being ignored");
        }
        // The unprefixed names are pointed at the validated arrays, so each pair refers to the
        // same array object.
        Backpack.widths = Backpack._widths;
        Backpack.heights = Backpack._heights;

        Backpack.forceDefaults = Backpack._forceDefaults = config.get(Configuration.CATEGORY_GENERAL, "restrict_backpack_size_to_presets", Backpack._forceDefaults, "If this is true the size of every backpack will be forced to be one of the sizes defined by backpack_widths and backpack_heights, otherwise backpack resizers can be used to freely change the size of individual backpacks").getBoolean(Backpack._forceDefaults);
        BackpackBlock.canDuplicate = BackpackBlock._canDuplicate = config.get(Configuration.CATEGORY_GENERAL, "ender_eyes_can_duplicate_backpacks", BackpackBlock._canDuplicate, "If this is true you can 'use' an ender eye on a placed backpack to duplicate it. Any change made to a duplicated backpack will be present in all duplicates (like an ender chest)").getBoolean(BackpackBlock._canDuplicate);
        Common.preventQuantumChestCreation = Common._preventQuantumChestCreation = config.get(Configuration.CATEGORY_GENERAL, "prevent_quantum_chest_placement", Common._preventQuantumChestCreation, "Setting this to true will prevent new quantum chests being placed in the world, existing chests won't be affected").getBoolean(Common._preventQuantumChestCreation);
        Common.animatedQuantumBackpacks = config.get(Configuration.CATEGORY_GENERAL, "animate_quantum_backpacks", Common.animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").getBoolean(Common.animatedQuantumBackpacks);
        Common.displayPlacedBackpackNames = config.get(Configuration.CATEGORY_GENERAL, "show_names_of_placed_backpacks", Common.displayPlacedBackpackNames, "If this is true you will be able to see the name of a placed backpack by looking at it").getBoolean(Common.displayPlacedBackpackNames);
        Common.disableNesting = Common._disableNesting = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_nesting", Common._disableNesting, "If this is true you won't be able to put backpacks inside other backpacks :(").getBoolean(Common._disableNesting);
        Common.requirePermissionToDestroyQuantumChest = Common._requirePermissionToDestroyQuantumChest = config.get(Configuration.CATEGORY_GENERAL, "require_permission_to_destroy_quantum_chests", Common._requirePermissionToDestroyQuantumChest, "If this is true, only players with permission to edit a quantum chest will be able to destroy it").getBoolean(Common._requirePermissionToDestroyQuantumChest);
        Common.disableBackpackBlocks = Common._disableBackpackBlocks = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_blocks", Common._disableBackpackBlocks, "If this is true backpacks will not be placeable").getBoolean(Common._disableBackpackBlocks);
        Common.disableAutoLoader = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_auto_loader", Common.disableAutoLoader, "This will disable the automatic loading and unloading of designated items from backpacks (it won't affect the piping of items to/from placed backpacks)").getBoolean(Common.disableAutoLoader);
        // getInt falls back to the default when the stored text isn't an integer; a stored 0 turns
        // the checks in onTick off.
        Common.backpackRendererTickCount = config.get(Configuration.CATEGORY_GENERAL, "backpack_renderer_refresh_frequency", Common.backpackRendererTickCount, "How many ticks (1/20th of a second) should the backpack renderer wait between checking a player for backpacks. Setting this to 0 will disable backpack checking").getInt(Common.backpackRendererTickCount);
        Common.backpackRendererEnabled = config.get(Configuration.CATEGORY_GENERAL, "backpack_renderer_enabled", Common.backpackRendererEnabled, "Whether or not backpacks should be rendered on the backs of players carrying them").getBoolean(Common.backpackRendererEnabled);
        Common.disableInventoryOpening = config.get(Configuration.CATEGORY_GENERAL, "disable_open_backpack_with_inventory_key", Common.disableInventoryOpening, "Pressing the inventory key while you have a backpack in your hand will open the backpack, set this to true to stop that").getBoolean(Common.disableInventoryOpening);
        Common.reverseBackpackSearch = config.get(Configuration.CATEGORY_GENERAL, "reverse_open_first_backpack_search_order", Common.reverseBackpackSearch, "Set this to true to reverse the order the open first backpack in inventory key looks for backpacks").getBoolean(Common.reverseBackpackSearch);

        // save config
        config.save();
    }

    @SubscribeEvent
    public void registerItems(RegistryEvent.Register<Item> event)
    {
        // Forge fires this once for item registration. Each item is constructed and then
        // registered under the name held in its own field_77774_bZ.
        IForgeRegistry<Item> registry = event.getRegistry();

        unknownItem = new UnknownItem("unknown_item");
        registry.register(unknownItem.setRegistryName(unknownItem.field_77774_bZ));

        backpack = new Backpack("backpack");
        registry.register(backpack.setRegistryName(backpack.field_77774_bZ));
        quantumBackpack = new QuantumBackpack("quantum_backpack");
        registry.register(quantumBackpack.setRegistryName(quantumBackpack.field_77774_bZ));
        backpackResizer = new Backpack.BackpackResizer("backpack_resizer");
        registry.register(backpackResizer.setRegistryName(backpackResizer.field_77774_bZ));
        backpackRestorer = new BackpackRestorer("backpack_restorer");
        registry.register(backpackRestorer.setRegistryName(backpackRestorer.field_77774_bZ));
        backpackUpgrade = new BackpackPouchUpgrade("backpack_pouch");
        registry.register(backpackUpgrade.setRegistryName(backpackUpgrade.field_77774_bZ));

        // These wrap backpackBlock and quantumChest, which registerBlocks creates. Forge fires
        // block registration before item registration, so both fields are set by now.
        registry.register(new ItemBlock(backpackBlock).setRegistryName(backpackBlock.getRegistryName()));
        registry.register(new ItemBlock(quantumChest).setRegistryName(quantumChest.getRegistryName()));

        // Needs the backpack instance built above; run earlier, it would receive null.
        UniqueItem.registerContainerItem(Common.backpack);

        // Fallback when the proxy field wasn't filled: the client proxy on the client side, the
        // plain proxy otherwise. load repeats the same check.
        if (proxy == null) {
            if (MessageChannel.getEffectiveSide() == Side.CLIENT)
                proxy = new ClientProxy();
            else
                proxy = new Proxy();
        }
        // proxy.preInit runs here, after every item above has been registered, not from the
        // preInit lifecycle method.
        proxy.preInit();
    }

    /**
     * Creates the two blocks and registers their tile entities; registerItems relies on the block
     * fields set here.
     */
    @SubscribeEvent
    public void registerBlocks(RegistryEvent.Register<Block> event)
    {
        IForgeRegistry<Block> registry = event.getRegistry();

        backpackBlock = new BackpackBlock("backpack_block");
        // The block's field_149770_b supplies its registry name and, below, the backpack tile
        // entity's name too.
        registry.register(backpackBlock.setRegistryName(backpackBlock.field_149770_b));
        quantumChest = new QuantumChest("quantum_chest");
        registry.register(quantumChest.setRegistryName(quantumChest.field_149770_b));

        GameRegistry.registerTileEntity(BackpackBlockTileEntity.class, Common.backpackBlock.field_149770_b);
        // The quantum chest tile entity is registered under a fixed string, not under the block's
        // field.
        GameRegistry.registerTileEntity(QuantumChestTileEntity.class, "quantumChest");

        // Registered with the unique-item system as a protected block type once the chest instance
        // exists.
        UniqueItem.registerProtectedBlockType(Common.quantumChest);
    }

	/**
	 * Init stage: prepares the proxy, then registers it as GUI handler, then sets up the network
	 * channel and its messages.
	 */
	@Subscribe
	public void load(FMLInitializationEvent event)
	{
        // Same fallback as registerItems, so init still gets a proxy even if that event hadn't
        // run.
        if (proxy == null) {
            if (MessageChannel.getEffectiveSide() == Side.CLIENT)
                proxy = new ClientProxy();
            else
                proxy = new Proxy();
        }
        // The proxy is initialized before it is handed to the network registry as GUI handler.
        proxy.init(this);

        // create and initialize messagechannel
		NetworkRegistry.INSTANCE.registerGuiHandler("backpacks16840", proxy);
        // The channel is named before any message is registered on it. The common, permission and
        // backpack handlers then each add their packets to this one channel.
        channel.initialize("backpacks16840");
        PacketHandler.registerMessages(channel);
        brad16840.common.permissions.PacketHandler.registerMessages(channel);
        brad16840.backpacks.PacketHandler.registerMessages(channel);
	}

    /**
     * Restores every config-backed field to a built-in default. onConfigChanged calls it first so
     * that config.get's defaults, used for missing or unparsable keys, are these values and not
     * whatever was loaded earlier. Example: a key deleted from the file returns as the value set
     * here, not as the previous runtime value.
     */
    private void resetDefaults() {
        Common.shiftOpensInSameStack = false;
        Common._disableItemRestorers = false;
        Common.disableItemRestorers = false;
        Common.hideUniqueItemIds = true;
        Common.disableRecipeEditor = false;
        Common.allowOpFunctionsInSinglePlayer = true;
        Common._disableChestOpening = false;
        Common.disableChestOpening = false;
        Common._disableCraftingGui = false;
        Common.disableCraftingGui = false;
        Common._allEditorsRequireOpPermission = false;
        Common.allEditorsRequireOpPermission = false;
        // Six presets: every width is 9 and heights run 3 to 8, so entry i is a 9 by (3 + i) grid.
        Backpack._widths = new int[] {9, 9, 9, 9, 9, 9};
        Backpack._heights = new int[] {3, 4, 5, 6, 7, 8};
        Backpack.widths = Backpack._widths;
        Backpack.heights = Backpack._heights;
        Backpack.forceDefaults = Backpack._forceDefaults = false;
        BackpackBlock.canDuplicate = BackpackBlock._canDuplicate = true;
        Common.preventQuantumChestCreation = Common._preventQuantumChestCreation = false;
        Common.animatedQuantumBackpacks = true;
        Common.displayPlacedBackpackNames = true;
        Common.disableNesting = Common._disableNesting = false;
        Common.requirePermissionToDestroyQuantumChest = Common._requirePermissionToDestroyQuantumChest = true;
        Common.disableBackpackBlocks = Common._disableBackpackBlocks = false;
        Common.disableAutoLoader = false;
        Common.backpackRendererTickCount = 7;
        Common.backpackRendererEnabled = true;
        Common.disableInventoryOpening = false;
        Common.reverseBackpackSearch = false;
    }
    /**
     * Re-applies the config after it is edited in game, using the same reading sequence as
     * preInit.
     */
    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent eventArgs)
    {
        // Reacts only to this mod's config events, and only when the in-memory config reports a
        // changed property; otherwise the fields keep their values.
        if (eventArgs.getModID().equals(Common.modId) && config.hasChanged()) {
            resetDefaults();
            
            // set basic properties
            Common.shiftOpensInSameStack = !config.get(Configuration.CATEGORY_GENERAL, "items_open_in_same_section", !Common.shiftOpensInSameStack, "Right-clicking an item will open it in the same inventory section unless you hold down shift, setting this to false will invert that behaviour").getBoolean(!Common.shiftOpensInSameStack);
            Common.disableItemRestorers = Common._disableItemRestorers = config.get(Configuration.CATEGORY_GENERAL, "disable_item_restorers", Common._disableItemRestorers, "Setting this to true will prevent item restorers from being used").getBoolean(Common._disableItemRestorers);
            Common.hideUniqueItemIds = config.get(Configuration.CATEGORY_GENERAL, "hide_unique_item_ids", Common.hideUniqueItemIds, "If this is true, unique items (like backpacks) won't display their unique id in their tooltip").getBoolean(Common.hideUniqueItemIds);
            Common.allowOpFunctionsInSinglePlayer = config.get(Configuration.CATEGORY_GENERAL, "allow_op_functions_in_single_player", Common.allowOpFunctionsInSinglePlayer, "If this is true the player of a single player game counts as being opped when using op-only editors in Backpacks!").getBoolean(Common.allowOpFunctionsInSinglePlayer);
            Common.disableChestOpening = Common._disableChestOpening = config.get(Configuration.CATEGORY_GENERAL, "disable_custom_block_interfaces", Common._disableChestOpening, "Setting this to true will prevent Backpacks! from opening its chest/crafting interface when right-clicking a chest/crafting table").getBoolean(Common._disableChestOpening);
            Common.disableCraftingGui = Common._disableCraftingGui = config.get(Configuration.CATEGORY_GENERAL, "disable_inventory_crafting_interface", Common._disableCraftingGui, "Backpacks! allows you to open a crafting table by right-clicking it from your inventory, you can disable that by setting this to true").getBoolean(Common._disableCraftingGui);
            Common.allEditorsRequireOpPermission = Common._allEditorsRequireOpPermission = config.get(Configuration.CATEGORY_GENERAL, "need_op_permission_to_use_any_editor", Common._allEditorsRequireOpPermission, "Set this to true to prevent non-opped players from being able to configure what items their backpacks should collect and resupply").getBoolean(Common._allEditorsRequireOpPermission);
            
            // update values from old versions
            String configVersion = config.get(Configuration.CATEGORY_GENERAL, "internal_config_version", "pre", "Used to update existing config values when a mod update requires a change").getString();
            if (configVersion.equals("pre")) {
                updateIntList(config.get(Configuration.CATEGORY_GENERAL, "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have"), Backpack._widths);
                updateIntList(config.get(Configuration.CATEGORY_GENERAL, "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have"), Backpack._heights);
                config.get(Configuration.CATEGORY_GENERAL, "animate_quantum_backpacks", Common.animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").set(Common.animatedQuantumBackpacks);
            }
            config.get(Configuration.CATEGORY_GENERAL, "internal_config_version", "3.0", "Used to update existing config values when a mod update requires a change").set("3.0");

            // set properties that depended on other properties
            Backpack._widths = config.get(Configuration.CATEGORY_GENERAL, "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have").getIntList();
            Backpack._heights = config.get(Configuration.CATEGORY_GENERAL, "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have").getIntList();

            if (Backpack._widths.length < 1)
                Backpack._widths = new int[] {3};
            if (Backpack._heights.length < 1)
                Backpack._heights = new int[] {3};
            // Same truncation as preInit: unpaired trailing widths or heights are dropped, with a
            // warning.
            if (Backpack._widths.length != Backpack._heights.length) {
                int w[] = Backpack._widths;
                int h[] = Backpack._heights;
                int min = w.length < h.length ? w.length : h.length;

                Backpack._widths = new int[min];
                Backpack._heights = new int[min];
                for (int i = 0; i < min; ++i) {
                    Backpack._widths[i] = w[i];
                    Backpack._heights[i] = h[i];
                }
                Logger.logger.warn("The list of backpack widths was a different size to the list of backpack heights, so unpaired values are being ignored");
            }
            Backpack.widths = Backpack._widths;
            Backpack.heights = Backpack._heights;

            Backpack.forceDefaults = Backpack._forceDefaults = config.get(Configuration.CATEGORY_GENERAL, "restrict_backpack_size_to_presets", Backpack._forceDefaults, "If this is true the size of every backpack will be forced to be one of the sizes defined by backpack_widths and backpack_heights, otherwise backpack resizers can be used to freely change the size of individual backpacks").getBoolean(Backpack._forceDefaults);
            BackpackBlock.canDuplicate = BackpackBlock._canDuplicate = config.get(Configuration.CATEGORY_GENERAL, "ender_eyes_can_duplicate_backpacks", BackpackBlock._canDuplicate, "If this is true you can 'use' an ender eye on a placed backpack to duplicate it. Any change made to a duplicated backpack will be present in all duplicates (like an ender chest)").getBoolean(BackpackBlock._canDuplicate);
            Common.preventQuantumChestCreation = Common._preventQuantumChestCreation = config.get(Configuration.CATEGORY_GENERAL, "prevent_quantum_chest_placement", Common._preventQuantumChestCreation, "Setting this to true will prevent new quantum chests being placed in the world, existing chests won't be affected").getBoolean(Common._preventQuantumChestCreation);
            Common.animatedQuantumBackpacks = config.get(Configuration.CATEGORY_GENERAL, "animate_quantum_backpacks", Common.animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").getBoolean(Common.animatedQuantumBackpacks);
            Common.displayPlacedBackpackNames = config.get(Configuration.CATEGORY_GENERAL, "show_names_of_placed_backpacks", Common.displayPlacedBackpackNames, "If this is true you will be able to see the name of a placed backpack by looking at it").getBoolean(Common.displayPlacedBackpackNames);
            Common.disableNesting = Common._disableNesting = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_nesting", Common._disableNesting, "If this is true you won't be able to put backpacks inside other backpacks :(").getBoolean(Common._disableNesting);
            Common.requirePermissionToDestroyQuantumChest = Common._requirePermissionToDestroyQuantumChest = config.get(Configuration.CATEGORY_GENERAL, "require_permission_to_destroy_quantum_chests", Common._requirePermissionToDestroyQuantumChest, "If this is true, only players with permission to edit a quantum chest will be able to destroy it").getBoolean(Common._requirePermissionToDestroyQuantumChest);
            Common.disableBackpackBlocks = Common._disableBackpackBlocks = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_blocks", Common._disableBackpackBlocks, "If this is true backpacks will not be placeable").getBoolean(Common._disableBackpackBlocks);
            Common.disableAutoLoader = config.get(Configuration.CATEGORY_GENERAL, "disable_backpack_auto_loader", Common.disableAutoLoader, "This will disable the automatic loading and unloading of designated items from backpacks (it won't affect the piping of items to/from placed backpacks)").getBoolean(Common.disableAutoLoader);
            Common.backpackRendererTickCount = config.get(Configuration.CATEGORY_GENERAL, "backpack_renderer_refresh_frequency", Common.backpackRendererTickCount, "How many ticks (1/20th of a second) should the backpack renderer wait between checking a player for backpacks. Setting this to 0 will disable backpack checking").getInt(Common.backpackRendererTickCount);
            Common.backpackRendererEnabled = config.get(Configuration.CATEGORY_GENERAL, "backpack_renderer_enabled", Common.backpackRendererEnabled, "Whether or not backpacks should be rendered on the backs of players carrying them").getBoolean(Common.backpackRendererEnabled);
            Common.disableInventoryOpening = config.get(Configuration.CATEGORY_GENERAL, "disable_open_backpack_with_inventory_key", Common.disableInventoryOpening, "Pressing the inventory key while you have a backpack in your hand will open the backpack, set this to true to stop that").getBoolean(Common.disableInventoryOpening);
            Common.reverseBackpackSearch = config.get(Configuration.CATEGORY_GENERAL, "reverse_open_first_backpack_search_order", Common.reverseBackpackSearch, "Set this to true to reverse the order the open first backpack in inventory key looks for backpacks").getBoolean(Common.reverseBackpackSearch);

            // save config
            config.save();
        }
    }

    /**
     * Post-init wiring: client-side handlers, the inventory scanner and the custom loader editors.
     */
    @Subscribe
    public void postInit(FMLPostInitializationEvent event)
	{
        // Logger.register is called before any handler below is added.
        Logger.register();
        MinecraftForge.EVENT_BUS.register(this);

        // register a handler for clicking backpacks in stack inventories
        if (MessageChannel.getEffectiveSide() == Side.CLIENT) {
            // Key bindings, the standalone-GUI click handler and the backpack checker are
            // registered only when the effective side is the client.
            MinecraftForge.EVENT_BUS.register(new KeyBindingRegistry());
            MinecraftForge.EVENT_BUS.register(new brad16840.backpacks.gui.StandaloneBackpackGui.ClickHandler());
            MinecraftForge.EVENT_BUS.register(new BackpackChecker());
            // Adds a click handler for container-stack GUIs. A non-shift click on a backpack or
            // quantum backpack opens it standalone and returns true to mark the click handled; any
            // other stack, or a shift-click, returns false.
            ContainerStackGui.customMouseClickHandlers.add(new ContainerStackGui.CustomMouseClickHandler() {
                @Override
                public boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift) {
                    // openingStandalone is set before open is called, so it is already true when
                    // open runs. The cast needs both item classes to implement OpenableItem.
                    if ((stack.func_77973_b() instanceof Backpack || stack.func_77973_b() instanceof QuantumBackpack) && !holdingShift) {
                        // open the backpack
                        Backpack.openingStandalone = true;
                        ((UniqueItem.OpenableItem)stack.func_77973_b()).open(player, stack, player.field_70170_p);
                        return true;
                    }
                    return false;
                }
            });
        }

        // initialize InventoryScanner class
        MinecraftForge.EVENT_BUS.register(new InventoryScanner());

        // Adds the two editor types handled below to the non-op list kept by OpenEditorWindow.
        PacketHandler.OpenEditorWindow.nonOpEditors.add("loader");
        PacketHandler.OpenEditorWindow.nonOpEditors.add("loadbackpack");
        // loadEditor returns true when this editor handled the request and false when it did not.
        PacketHandler.OpenEditorWindow.editors.add(new PacketHandler.OpenEditorWindow.CustomEditor() {
            // Opens the loader editor for one stack. Returns false when stackId is out of range,
            // the container there isn't loadable, or no item data exists for its id; otherwise it
            // adds a block selector and a loader editor and returns true.
            public boolean load(ContainerStack container, int stackId, EntityPlayer player) {
                if (container.stacks.length > stackId) {
                    StackableContainer stack = container.getContainer(stackId);
                    if (stack instanceof ContainerStack.LoadableContainer) {
                        String uuid = stack.getId();
                        NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(uuid, false);
                        // Without stored data there is nothing to edit, so this stack isn't used.
                        if (tag == null)
                            return false;
                        container.addContainers(player, new StackableContainer[] {
                            new BlockSelector(),
                            new LoaderEditor(uuid, tag, ((ContainerStack.LoadableContainer) stack).getName())
                        });
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean loadEditor(String type, int stackId, ContainerStack container, EntityPlayer player) {
                // loadbackpack is handled fully here and always returns true. When the auto loader
                // is disabled, the player only gets a translated message.
                if (type.equals("loadbackpack")) {
                    if (Common.disableAutoLoader) {
                        new Translatable("problem.autoloaddisabled").send(player);
                        return true;
                    }
                    // With no container stack, the player's open container decides the source: a
                    // chest container's inventory, or the player's own inventory for the player
                    // container. Any other container type loads nothing and still returns true.
                    if (container == null) {
                        if (player.field_71070_bA instanceof ContainerChest) {
                            InventoryScanner.loadFromInventory(player, ((ContainerChest)player.field_71070_bA).func_85151_d());
                            player.field_71070_bA.func_75142_b();
                        } else if (player.field_71070_bA instanceof ContainerPlayer) {
                            InventoryScanner.loadFromInventory(player, player.field_71071_by);
                            player.field_71070_bA.func_75142_b();
                        }
                    } else {
                        // With a container stack, every chest or player sub-container in it is
                        // loaded in order, and the whole stack is updated after each one.
                        for (int i = 0; i < container.stacks.length; ++i) {
                            StackableContainer c = container.getContainer(i);
                            if (c instanceof ChestContainer) {
                                InventoryScanner.loadFromInventory(player, ((ChestContainer) c).inventory);
                                container.func_75142_b();
                            } else if (c instanceof PlayerContainer) {
                                InventoryScanner.loadFromInventory(player, ((PlayerContainer) c).inventory);
                                container.func_75142_b();
                            }
                        }
                    }
                    return true;
                }
                // loader needs a container and an in-range stackId. It then searches for a
                // loadable stack starting at stackId and wrapping around. Example: with 4 stacks
                // and stackId 2, the order is 2, then 2 and 3, then 0 and 1, and the first success
                // wins.
                if (type.equals("loader") && container != null && container.stacks.length > stackId) {
                    if (load(container, stackId, player))
                        return true;
                    for (int i = stackId; i < container.stacks.length; ++i)
                        if (load(container, i, player))
                            return true;
                    for (int i = 0; i < stackId; ++i)
                        if (load(container, i, player))
                            return true;
                }
                // Unknown types, a loader request without a container or with an out-of-range id,
                // and a search that finds nothing all return false.
                return false;
            }
        });
	}

    @SubscribeEvent
    public void onKeypress(InputEvent.KeyInputEvent event)
    {
        // handleKeypress exists only on the client, so it is called only when the effective side
        // is the client.
        if (MessageChannel.getEffectiveSide() == Side.CLIENT)
            handleKeypress(event);
    }

    @SubscribeEvent
    public void onTick(TickEvent.PlayerTickEvent event)
    {
        // Skips the client side, skips everything when the count is 0, and acts only in the END
        // phase, because the event fires in both phases of each tick.
        if (MessageChannel.getEffectiveSide() == Side.CLIENT || backpackRendererTickCount == 0 || event.phase != TickEvent.Phase.END)
            return;
        // A player seen for the first time starts at the threshold, so the first tick checks at
        // once. Example with 7: calls 1, 8 and 15 run BackpackChecker.update, and the stored count
        // goes 0, 1, ..., 6 in between.
        Integer count = tickNumbers.get(event.player);
        if (count == null)
           count = Common.backpackRendererTickCount;
        else
           ++count;
        if (count >= Common.backpackRendererTickCount) {
            count = 0;
            BackpackChecker.update(event.player);
        }
        tickNumbers.put(event.player, count);
    }

    /**
     * On an inventory-key press with no screen open and the player not sneaking, opens an openable
     * item held in the main hand, or else in the off hand. The key's pressed state is cleared and
     * its queued presses drained so the inventory doesn't also open. The server is then asked to
     * open the item.
     */
    @SideOnly(Side.CLIENT)
    public void handleKeypress(InputEvent.KeyInputEvent event)
    {
        Minecraft mc = Minecraft.func_71410_x();
        if (!disableInventoryOpening && mc != null && mc.field_71439_g != null && mc.field_71474_y.field_151445_Q.func_151470_d()) {
            // if they hit the inventory key within half a second of using the key to open a backpack, don't open their inventory
            long time = Minecraft.func_71386_F();
            // Example: after an item opens at 10,000 ms, a press at 10,300 ms is swallowed and
            // nothing opens; a press at 10,600 ms goes through the normal checks.
            if (time - this.lastOpenTime < 500L) {
                KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
                while (mc.field_71474_y.field_151445_Q.func_151468_f());
                return;
            }
            ItemStack stack = mc.field_71439_g.func_184614_ca();
            if (mc.field_71462_r == null && !stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem && !mc.field_71439_g.func_70093_af()) {
                // The time is recorded before the identifier check, so the 500 ms window starts
                // even when no open request is sent.
                this.lastOpenTime = time;
                KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
                while (mc.field_71474_y.field_151445_Q.func_151468_f());
                // When the item reports its identifiers aren't ready, nothing is sent, but the key
                // press has already been consumed.
                if (!((UniqueItem.OpenableItem)stack.func_77973_b()).ensureInventoryIdentifiers(mc.field_71439_g, stack))
                    return;
                // open container
                channel.sendToServer(new PacketHandler.OpenItemOnServer(UniqueItem.getIdentifier(stack)));
                // Returning here keeps the off-hand item from also opening on the same press.
                return;
            }
            // The off-hand item is checked when the main hand opened nothing, under the same conditions.
            stack = mc.field_71439_g.func_184592_cb();
            if (mc.field_71462_r == null && !stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.OpenableItem && !mc.field_71439_g.func_70093_af()) {
                this.lastOpenTime = time;
                KeyBinding.func_74510_a(mc.field_71474_y.field_151445_Q.func_151463_i(), false);
                while (mc.field_71474_y.field_151445_Q.func_151468_f());
                if (!((UniqueItem.OpenableItem)stack.func_77973_b()).ensureInventoryIdentifiers(mc.field_71439_g, stack))
                    return;
                // open container
                channel.sendToServer(new PacketHandler.OpenItemOnServer(UniqueItem.getIdentifier(stack)));
            }
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        // Every login sends both initialization packets, the common one before the backpack one.
        Common.channel.sendToPlayer(event.player, new PacketHandler.InitializePlayer());
        Common.channel.sendToPlayer(event.player, new brad16840.backpacks.PacketHandler.InitializePlayer());
    }

    @SubscribeEvent
    public void saveEvent(WorldEvent.Save event)
    {
        // Only the server writes the saved data. Save fires for each world being saved, so both
        // stores are written once per saved world.
        if (MessageChannel.getEffectiveSide() != Side.SERVER)
            return;
        // make sure data changes are saved when the player saves the world
        UniqueItemData.saveData();
        PermissionData.saveData();
    }

    @SubscribeEvent
    public void loadEvent(WorldEvent.Load event)
    {
        // Client-side copies are cleared on every world load on either side, before the side
        // check, so data left from a previous world is dropped.
        UniqueItemData.uniqueItemDataClient = null;
        PermissionData.permissionDataClient = null;
        if (MessageChannel.getEffectiveSide() != Side.SERVER)
            return;
        // Saved data is loaded only when dimension 0 loads on the server; other dimensions are
        // ignored.
        if (event.getWorld().field_73011_w.getDimension() != 0)
            return;
        // load up saved data when the overworld loads on the server
        UniqueItemData.loadData();
        PermissionData.loadData();
    }
    /** ensures that the unique items in the given inventory have unique ids, collects the data the player isn't subscribed to, and asks the server for missing ids and data if client-side */
    public static boolean ensureInventoryIdentifiers(EntityPlayer player, IInventory inventory, ItemStack stackToOpen, int stackToOpenIn, ArrayList<String> dataNeeded) {
        // A null inventory reports not ready and sends no request.
        if (inventory == null)
            return false;
        UniqueItemData data = UniqueItemData.get(player.field_70170_p);
        String parentGuid = inventory instanceof UniqueItemInventory ? ((UniqueItemInventory)inventory).getIdentifier() : "none";
        // slotsNeeded collects slots whose unique item has no id, or has one whose permission was
        // deleted for this player. slotToOpen records where stackToOpen sits, or -1.
        ArrayList<Integer> slotsNeeded = new ArrayList<Integer>();
        int slotToOpen = -1;
        String idToOpen = UniqueItem.getIdentifier(stackToOpen);
        // The item to open is added up front if it carries unique data the player isn't subscribed
        // to, whether or not it lies in this inventory. dataNeeded is the caller's list and is
        // appended to, so entries already in it also make the method return false.
        if (!stackToOpen.func_190926_b() && stackToOpen.func_77973_b() instanceof UniqueItem && !idToOpen.equals("none") && ((UniqueItem)stackToOpen.func_77973_b()).hasUniqueData() && !data.isSubscribed(idToOpen)) {
            dataNeeded.add(idToOpen);
        }
        for (int i = 0; i < inventory.func_70302_i_(); ++i) {
            ItemStack stack = inventory.func_70301_a(i);
            if (stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem)) {
                // A non-unique stack can still be the one to open. It is matched with equals, and
                // only the first match is kept.
                if (!stack.func_190926_b() && !stackToOpen.func_190926_b() && stackToOpen.equals(stack) && slotToOpen < 0)
                    slotToOpen = i;
                continue;
            }
            // These items need a fresh id from the server; a matching stack here is also recorded
            // as the slot to open, first match only.
            if (!UniqueItem.hasIdentifier(stack) || data.isPermissionDeleted(player, UniqueItem.getIdentifier(stack))) {
                slotsNeeded.add(i);
                if (!stackToOpen.func_190926_b() && stackToOpen.equals(stack) && slotToOpen < 0)
                    slotToOpen = i;
                continue;
            }
            String uuid = UniqueItem.getIdentifier(stack);
            // For identified items an id match sets the slot regardless of earlier matches, so the
            // last matching slot wins.
            if (uuid.equals(idToOpen))
                slotToOpen = i;
            if (((UniqueItem)stack.func_77973_b()).hasUniqueData()) {
                if (!data.isSubscribed(uuid))
                    dataNeeded.add(uuid);
                // The data entry is re-created only on the server, and only when the data map has
                // no entry for the id.
                if (player.field_70170_p.field_72995_K || data.items.containsKey(uuid))
                    continue;
                // somehow the item got a uuid, but doesn't have data associated, so we will fix that now
                UniqueItem.setIdentifier(player, stack, uuid);
            }
        }
        // True only when no slot needs an id and no data is needed, meaning the inventory is ready
        // to use.
        if (slotsNeeded.size() < 1 && dataNeeded.size() < 1)
            return true;
        // With no stack to open, the request carries -1 as the slot to open.
        if (stackToOpen.func_190926_b())
            slotToOpen = -1;
        // ask the server for more uuids and data
        if (player.field_70170_p.field_72995_K)
            channel.sendToServer(new PacketHandler.InventoryIdRequest(parentGuid, slotsNeeded, dataNeeded, slotToOpen, stackToOpenIn));
        // False reports something missing. Only the client sends a request; on the server the
        // method just returns.
        return false;
    }
    /**
     * Server-only: subscribes the player to the data of every identified unique item in the
     * inventory that carries unique data, then sends the collected tags in one DataUpdate packet.
     * On the client, or for a null inventory, it does nothing.
     */
    public static void ensureInventorySubscribed(EntityPlayer player, IInventory inventory)
    {
        if (inventory == null || player.field_70170_p.field_72995_K)
            return;
        ArrayList<String> dataNeeded = new ArrayList<String>();
        UniqueItemData data = UniqueItemData.get(player.field_70170_p);
        // make sure the player is subscribed to the uuids of all the given items
        for (int i = 0; i < inventory.func_70302_i_(); ++i) {
            ItemStack stack = inventory.func_70301_a(i);
            if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem && UniqueItem.hasIdentifier(stack)) {
                if (((UniqueItem)stack.func_77973_b()).hasUniqueData()) {
                    String uuid = UniqueItem.getIdentifier(stack);
                    dataNeeded.add(uuid);
                    if (!player.field_70170_p.field_72995_K && !data.items.containsKey(uuid)) {
                        // somehow the item got a uuid, but doesn't have data associated, so we will fix that now
                        UniqueItem.setIdentifier(player, stack, uuid);
                    }
                }
            }
        }

        // subscribePlayer fills tags; if it is still empty after the loop, no packet is sent.
        ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
        for (String s : dataNeeded) {
            // subscribe to the given item
            data.subscribePlayer(player, s, tags, false);
        }

        // send modified data to the player
        if (tags.size() < 1)
            return;
        channel.sendToPlayer(player, new PacketHandler.DataUpdate(tags));
    }
    /** creates a unique id for an item in the given container (or returns null if its not an item that needs a unique id) */
    public static String requestInventoryIdentifier(EntityPlayer player, IInventory inventory, int index) {
        ItemStack stack = inventory.func_70301_a(index);
        // Empty or non-unique stacks get no id, and the method returns null for them.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem))
            return null;
        // A missing id, or one whose permission was deleted for this player, is replaced with a
        // new random UUID string. An existing id with no data entry is set again so its data entry
        // is recreated.
        if (!UniqueItem.hasIdentifier(stack) || UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, UniqueItem.getIdentifier(stack))) {
            UniqueItem.setIdentifier(player, stack, UUID.randomUUID().toString());
        } else {
            String uuid = UniqueItem.getIdentifier(stack);
            if (((UniqueItem)stack.func_77973_b()).hasUniqueData() && !UniqueItemData.get(player.field_70170_p).items.containsKey(uuid)) {
                // somehow the item got a uuid, but doesn't have data associated, so we will fix that now
                UniqueItem.setIdentifier(player, stack, uuid);
            }
        }
        // Returns the id now on the stack, whichever branch ran.
        return UniqueItem.getIdentifier(stack);
    }
    /**
     * Writes the given id onto a unique stack through UniqueItem.setIdentifier; empty or
     * non-unique stacks are left unchanged.
     */
    public static void setInventoryIdentifier(EntityPlayer player, IInventory inventory, int index, String id) {
        ItemStack stack = inventory.func_70301_a(index);
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof UniqueItem))
            return;
        UniqueItem.setIdentifier(player, stack, id);
    }
}
