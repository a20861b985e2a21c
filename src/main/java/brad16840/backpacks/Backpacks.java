/*
 * Acts as the Forge mod entry point for backpacks, quantum backpacks and quantum chests. preInit
 * loads and migrates the config, copies its values into static fields and registers the items and
 * blocks. load, which needs those registered objects, then sets up the proxy, GUI handler, network
 * channel and tile entities. postInit attaches the click handler, event listeners and the
 * "loader"/"loadbackpack" editors. The recipe callback is registered in preInit and builds
 * built-in default recipes only when the versioned recipe file cannot be loaded.
 */
package brad16840.backpacks;

import brad16840.backpacks.blocks.BackpackBlock;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.LoaderEditor;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.BackpackRestorer;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.ContainerStackGui;
import brad16840.common.DynamicRecipes;
import brad16840.common.EntityBlock164;
import brad16840.common.KeyBindingRegistry;
import brad16840.common.Logger;
import brad16840.common.MessageChannel;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.gui.BlockSelector;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.PlayerContainer;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.FMLLog;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Iterator;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

/**
 * required-after makes FML load this mod after the mod with id bcmod and refuse to start without
 * it.
 */
@Mod(modid = Backpacks.modId, dependencies = "required-after:bcmod", name = "Backpacks!", version = "2.7.0")
public class Backpacks implements Common.RecipeInstantiator
{
	/**
	 * Used both as the key for the injected instance and as the name of the network channel set up
	 * in load.
	 */
	public final static String modId="backpacks16840";
	
	@Mod.Instance(modId)
	public static Backpacks instance = null;
	
	/**
	 * Part of the recipe file name, giving "backpacks 1.7.2 - 2.6.drd" in instantiateRecipes.
	 */
	public static String fileVersion="1.7.2 - 2.6";
	
	/**
	 * Client-only: SideOnly strips this field on a dedicated server, so server-side code must not
	 * reference it.
	 */
	@SideOnly(Side.CLIENT)
	public static KeyBinding loaderKeyBinding=null;
	
	@SideOnly(Side.CLIENT)
	public static KeyBindingRegistry.KeyHandler openFirstKeyBinding=null;
	
	/**
	 * FML injects ClientProxy on the client and Proxy on the server; load also registers it as the
	 * GUI handler.
	 */
	@SidedProxy(clientSide="brad16840.backpacks.ClientProxy", serverSide="brad16840.backpacks.Proxy")
	public static Proxy proxy;
	
	/**
	 * Usable only after load has called initialize with modId and registered the messages.
	 */
	public static final MessageChannel channel=new MessageChannel();
	
	/**
	 * The item and block references below stay null until preInit creates and registers them.
	 */
	public static Backpack backpack=null;	
	public static BackpackBlock backpackBlock=null;
	public static QuantumBackpack quantumBackpack=null;
	public static Backpack.BackpackResizer backpackResizer=null;	
	public static BackpackRestorer backpackRestorer=null;
	public static BackpackPouchUpgrade backpackUpgrade=null;
	public static QuantumChest quantumChest=null;
	
	/**
	 * In each pair, the underscore field holds the value read from the config and preInit assigns
	 * the same value to its unprefixed twin.
	 */
	public static boolean _preventQuantumChestCreation=false, preventQuantumChestCreation;
	public static boolean _disableBackpackBlocks=false,disableBackpackBlocks;
	public static boolean _requirePermissionToDestroyQuantumChest=true,requirePermissionToDestroyQuantumChest;	
	
	/**
	 * When true, the "loadbackpack" editor only sends the player a problem message.
	 */
	public static boolean disableAutoLoader=false;
	
	public static boolean renderBackpacksIn3D=true;
	
	public static boolean animatedQuantumBackpacks=true;
	
	public static boolean displayPlacedBackpackNames=true;
	
	public static boolean _disableNesting=false, disableNesting;
	
	/**
	 * Overwrites the property's stored value with the array as strings, e.g. {3, 6} becomes "3"
	 * and "6".
	 */
	private void updateIntList(Property p, int[] list)
	{
		String[] values=new String[list.length];
		
		for(int i=0;i<list.length;i++)
		{
			values[i]=Integer.toString(list[i]);
		}
		p.set(values);
	}
	
	@Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) 
    {
		Common.ensureCompatibleWith("Backpacks!", "1.7.10 - 2.6");
		
		// Registers this object so that Common can later call instantiateRecipes.
		Common.recipeInstantiators.add(this);		
		
		Configuration config = new Configuration(event.getSuggestedConfigurationFile());
        config.load();
        
        // "pre" is the default, so it is returned both for a brand-new file and for an older
        // config that lacks this key.
        String configVersion=config.get("general", "internal_config_version", "pre", "Used to update existing config values when a mod update requires a change").getString();
        
        // Older configs get the size lists and the animation flag reset to the built-in defaults,
        // replacing any user edits to those keys.
        if(configVersion.equals("pre")) //change required
        {
        	updateIntList(config.get("general", "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have"), Backpack._widths);
        	updateIntList(config.get("general", "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have"), Backpack._heights);
        	config.get("general", "animate_quantum_backpacks", animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").set(animatedQuantumBackpacks);
        }
        
        // Always runs, recording "2.7" so later launches skip the migration above; config.save
        // below persists it.
        if(true) //2.7
        {
        	config.get("general", "internal_config_version", "pre","Used to update existing config values when a mod update requires a change").set("2.7");
        }
        
        Backpack._widths=config.get("general", "backpack_widths", Backpack._widths, "How many columns of storage a backpack with X pouches will have").getIntList();
        Backpack._heights=config.get("general", "backpack_heights", Backpack._heights, "How many rows of storage a backpack with X pouches will have").getIntList();
        
        // An empty list would leave no preset size, so each list falls back to a single value of
        // 3.
        if(Backpack._widths.length<1)
        {
        	Backpack._widths=new int[] {3};
        }
        
        if(Backpack._heights.length<1)
        {
        	Backpack._heights=new int[] {3};
        }
        
        // Entries are paired by index, so the longer list is cut to the shorter length: widths
        // {3,6,9} with heights {3,4} become {3,6} and {3,4}.
        if(Backpack._widths.length!=Backpack._heights.length)
        {
        	int[] w=Backpack._widths, h=Backpack._heights;
           	int min=w.length < h.length ? w.length : h.length;
    	
    	    Backpack._widths=new int[min];
    	    Backpack._heights=new int[min];
    	
    	    for(int i=0;i<min;i++)
    	    {
    	    	Backpack._widths[i]=w[i];
    	    	Backpack._heights[i]=h[i];
    	    }
    	    
    	    FMLLog.warning("The list of backpack widths was a different size to the list of backpack heights, so unpaired values are being ignored");
        }
        
        // The working arrays are assigned, not copied, so both fields refer to the same array
        // objects.
        Backpack.widths=Backpack._widths;
    	Backpack.heights=Backpack._heights;
         
        // Each chained assignment stores the config value in both the underscore field and its
        // unprefixed twin.
        Backpack.forceDefaults=Backpack._forceDefaults=config.get("general", "restrict_backpack_size_to_presets", Backpack._forceDefaults, "If this is true the size of every backpack will be forced to be one of the sizes defined by backpack_widths and backpack_heights, otherwise backpack resizers can be used to freely change the size of individual backpacks").getBoolean(Backpack._forceDefaults);
         
        BackpackBlock.canDuplicate=BackpackBlock._canDuplicate=config.get("general", "ender_eyes_can_duplicate_backpacks", BackpackBlock._canDuplicate,"If this is true you can 'use' an ender eye on a placed backpack to duplicate it. Any change made to a duplicated backpack will be present in all duplicates (like an ender chest)").getBoolean(BackpackBlock._canDuplicate);
         
        preventQuantumChestCreation=_preventQuantumChestCreation=config.get("general", "prevent_quantum_chest_placement",_preventQuantumChestCreation,"Setting this to true will prevent new quantum chests being placed in the world, existing chests won't be affected").getBoolean(_preventQuantumChestCreation);
         
        animatedQuantumBackpacks=config.get("general", "animate_quantum_backpacks", animatedQuantumBackpacks, "If this is true the 3d model for quantum backpacks will use its animated texture").getBoolean(animatedQuantumBackpacks);
        
        displayPlacedBackpackNames=config.get("general", "show_names_of_placed_backpacks", displayPlacedBackpackNames, "If this is true you will be able to see the name of a placed backpack by looking at it").getBoolean(displayPlacedBackpackNames);
        
        disableNesting=_disableNesting=config.get("general", "disable_backpack_nesting", _disableNesting, "If this is true you won't be able to put backpacks inside other backpacks :(").getBoolean(_disableNesting);       
        
        renderBackpacksIn3D=config.get("general", "render_backpacks_in_3d", renderBackpacksIn3D, "If this is true backpacks will be rendered in 3d when dropped or in your hand").getBoolean(renderBackpacksIn3D);
        
        requirePermissionToDestroyQuantumChest=_requirePermissionToDestroyQuantumChest=config.get("general", "require_permission_to_destroy_quantum_chests", _requirePermissionToDestroyQuantumChest, "If this is true, only players with permission to edit a quantum chest will be able to destroy it").getBoolean(_requirePermissionToDestroyQuantumChest);
        
        disableBackpackBlocks=_disableBackpackBlocks=config.get("general", "disable_backpack_blocks", _disableBackpackBlocks, "If this is true backpacks will not be placeable").getBoolean(_disableBackpackBlocks);
                
        disableAutoLoader=config.get("general", "disable_backpack_auto_loader", disableAutoLoader, "This will disable the automatic loading and unloading of designated items from backpacks (it won't affect the piping of items to/from placed backpacks)").getBoolean(disableAutoLoader);
        
        // Saving writes every key read above, with its default if it was missing, plus the version
        // marker.
        config.save();        
        
        backpack=new Backpack("backpack");
		// Each item is registered under the name held in its own field_77774_bZ.
		GameRegistry.registerItem(backpack, backpack.field_77774_bZ);
		
		quantumBackpack=new QuantumBackpack("quantum_backpack");
		GameRegistry.registerItem(quantumBackpack,quantumBackpack.field_77774_bZ);
		
		backpackResizer=new Backpack.BackpackResizer("backpack_resizer");
		GameRegistry.registerItem(backpackResizer,backpackResizer.field_77774_bZ);
		
		backpackRestorer=new BackpackRestorer("backpack_restorer");
		GameRegistry.registerItem(backpackRestorer,backpackRestorer.field_77774_bZ);
		
		backpackUpgrade=new BackpackPouchUpgrade("backpack_pouch");
		GameRegistry.registerItem(backpackUpgrade, backpackUpgrade.field_77774_bZ);
		
		backpackBlock=new BackpackBlock("backpack_block");
        GameRegistry.registerBlock(backpackBlock, backpackBlock.field_149770_b);
        // Each block is registered a second time, wrapped in EntityBlock164, under its name with
        // "164" appended.
        GameRegistry.registerBlock(new EntityBlock164(backpackBlock), backpackBlock.field_149770_b+"164");
        
        quantumChest=new QuantumChest("quantum_chest");
        GameRegistry.registerBlock(quantumChest, quantumChest.field_149770_b);
        GameRegistry.registerBlock(new EntityBlock164(quantumChest), quantumChest.field_149770_b+"164");          
		
    }
	
	@Mod.EventHandler
	public void load(FMLInitializationEvent event)
	{
		// The proxy is initialized before anything else in this phase.
		proxy.init(this);
		
		UniqueItem.registerContainerItem(backpack);
		UniqueItem.registerProtectedBlockType(quantumChest);
		
		// Opening a GUI for this mod is routed to the proxy.
		NetworkRegistry.INSTANCE.registerGuiHandler(this, proxy);
		
		// The channel must be initialized before PacketHandler registers its messages on it.
		channel.initialize(modId);
		PacketHandler.registerMessages(channel);
		
		// The backpack tile entity takes the block's name as its id, while the quantum chest uses
		// the fixed id "quantumChest".
		GameRegistry.registerTileEntity(BackpackBlockTileEntity.class, backpackBlock.field_149770_b);
		GameRegistry.registerTileEntity(QuantumChestTileEntity.class, "quantumChest");
	}
	
	@Mod.EventHandler
	public void postInit(FMLPostInitializationEvent event)
	{
		Logger.register();
		
		// Registering on the FML bus is what lets onPlayerLoggedIn receive login events.
		FMLCommonHandler.instance().bus().register(this);
		
		// The click handler is GUI-side, so it is added only when the effective side is the
		// client.
		if(FMLCommonHandler.instance().getEffectiveSide().isClient())
		{
			ContainerStackGui.customMouseClickHandlers.add(new ContainerStackGui.CustomMouseClickHandler(){
	
				@Override
				public boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift) 
				{
					// Returning false for other items, or when shift is held, leaves the click to
					// other handlers; true means the click is consumed.
					if(!((stack.func_77973_b() instanceof Backpack)||(stack.func_77973_b() instanceof QuantumBackpack)) || holdingShift) return false;
					
					// The flag is set before open so that the open call can see it.
					Backpack.openingStandalone=true;
					((UniqueItem.OpenableItem)stack.func_77973_b()).open(player,stack,player.field_70170_p);
					
					return true;
				}
				
			});
		}
		
		MinecraftForge.EVENT_BUS.register(new InventoryScanner());
		
		// These two editor types are allowed for players who are not operators.
		brad16840.common.PacketHandler.OpenEditorWindow.nonOpEditors.add("loader");
		brad16840.common.PacketHandler.OpenEditorWindow.nonOpEditors.add("loadbackpack");
		
		brad16840.common.PacketHandler.OpenEditorWindow.editors.add(new brad16840.common.PacketHandler.OpenEditorWindow.CustomEditor() {

			// Succeeds only if stackId is in range, the container at that index is loadable and
			// item data exists for its id; it then adds a block selector and a loader editor for
			// that data.
			public boolean load(ContainerStack container, int stackId, EntityPlayer player)
			{
				if(container.stacks.length>stackId)
				{
					StackableContainer stack=container.getContainer(stackId);
					
					if(stack instanceof ContainerStack.LoadableContainer)
					{
						String uuid=stack.getId();
						
						NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(uuid, false);
				
						// With no stored data for this id there is nothing to edit, so this index
						// is skipped.
						if(tag==null) return false;
						
						container.addContainers(player, new StackableContainer[] {new BlockSelector(), new LoaderEditor(uuid, tag, ((ContainerStack.LoadableContainer)stack).getName())});
						
						return true;
					}
				}
				
				return false;
			}
			
			@Override
			public boolean loadEditor(String type, int stackId, ContainerStack container, EntityPlayer player)
			{
				// This branch always returns true, even when the loader is disabled or nothing was
				// scanned, so the request counts as handled.
				if(type.equals("loadbackpack"))
				{
					if(disableAutoLoader)
					{
						new Translatable("problem.autoloaddisabled").send(player);
					}
					else
					{
						// With no stacked container, the player's open container is used: a
						// chest's inventory or the player's own inventory; any other container
						// type is ignored.
						if(container==null)
						{
							if(player.field_71070_bA instanceof ContainerChest)
							{
								InventoryScanner.loadFromInventory(player, ((ContainerChest)player.field_71070_bA).func_85151_d());
								
								// Called on the open container after scanning.
								player.field_71070_bA.func_75142_b();
							}
							else if(player.field_71070_bA instanceof ContainerPlayer)
							{
								InventoryScanner.loadFromInventory(player, player.field_71071_by);
								
								player.field_71070_bA.func_75142_b();
							}
						}
						else
						{
							// Every stacked sub-container that is a chest or player view is
							// scanned, each followed by the same call on the container.
							for(int i=0;i<container.stacks.length;i++)
							{
								StackableContainer c=container.getContainer(i);
								
								if(c instanceof ChestContainer)
								{
									InventoryScanner.loadFromInventory(player, ((ChestContainer)c).inventory);
									container.func_75142_b();
								}
								else if(c instanceof PlayerContainer)
								{
									InventoryScanner.loadFromInventory(player, ((PlayerContainer) c).inventory);
									container.func_75142_b();
								}
							}
						}
					}
					return true;
				}
				else if(type.equals("loader") && container!=null && container.stacks.length>stackId)
				{
					// Attempt order for 4 stacks and stackId 2 is 2, then 2 and 3, then 0 and 1,
					// stopping at the first success.
					if(load(container,stackId,player)) return true;
					
					for(int i=stackId;i<container.stacks.length;i++)
					{
						if(load(container,i,player)) return true;
					}
					
					for(int i=0;i<stackId;i++)
					{
						if(load(container,i,player)) return true;
					}
				}
				
				return false;
			}
			
		});
	}	
    
    /**
     * Each player who logs in is sent an InitializePlayer message on this mod's channel.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
    	channel.sendToPlayer(event.player,new PacketHandler.InitializePlayer());
    }

	@Override
	public void instantiateRecipes(ArrayList<String> files) 
	{
		// Entries naming this mod's recipe files are removed from the caller's list; removal goes
		// through the iterator so the loop can keep iterating.
		Iterator<String> iterator=files.iterator();
		
		ArrayList<String> recipes=new ArrayList<String>();
		
		while(iterator.hasNext())
		{
			String name=iterator.next();
			// The check ignores case, so "Backpacks 1.7.2 - 2.6.drd" is removed as well.
			if(name.toLowerCase().startsWith("backpacks")) iterator.remove();
		}
		
		// Defaults are built only when the versioned file fails to load; on success nothing below
		// runs.
		if(!Common.loadDynamicRecipes("backpacks "+fileVersion+".drd", false))
		{
			try 
			{
				// The crafted backpack uses damage value 3.
				ItemStack craftedBackpack=new ItemStack(backpack,1,3);
				
				// Each nine-character pattern is paired with its own ingredient array and added to
				// the recipes list.
				DynamicRecipes.buildRecipe(recipes, craftedBackpack, "111101121",new Object[] {Items.field_151116_aA,Blocks.field_150445_bS});
				DynamicRecipes.buildRecipe(recipes, backpackUpgrade, "112102112",new Object[] {Items.field_151116_aA,Items.field_151007_F});
				
				DynamicRecipes.buildRecipe(recipes, backpackRestorer, "111121131",new Object[] {Items.field_151043_k,Items.field_151061_bv,Blocks.field_150445_bS});
				DynamicRecipes.buildRecipe(recipes, quantumChest, "121232121",new Object[] {Items.field_151045_i,Items.field_151061_bv,Blocks.field_150343_Z});
			} 
			catch (DynamicRecipes.DynamicRecipeException e) 
			{
				// A failure here is rethrown unchecked, so mod loading stops instead of running
				// without recipes.
				throw new RuntimeException("Backpacks' default recipes couldn't be processed! "+e.getMessage(), e);
			}
			
			// A missing file is created from the defaults, while a file that exists but failed to
			// load is kept and only a warning is logged.
			if(!Common.drdExists("backpacks "+fileVersion+".drd"))
			{
				FMLLog.warning("Backpacks: 'backpacks "+fileVersion+".drd' did not exist, so has been created using the default recipe definitions");
				Common.saveDynamicRecipes("backpacks "+fileVersion, new Common.DRDFilter()
				{
					@Override
					public boolean includeRecipe(DynamicRecipes.Recipe recipe, boolean disabled)
					{
						// Keeps only enabled recipes whose representation was collected by the
						// buildRecipe calls above, so unrelated recipes are not written to this
						// mod's file.
						return !disabled && recipes.contains(recipe.getRepresentation());
					}
				}, false);
			}
			else
			{
				FMLLog.warning("Backpacks: Couldn't load 'backpacks "+fileVersion+".drd', so using default recipes definitions");
			}		
		}
	}
}
