/*
 * Client-side setup and screen construction for the backpack and quantum chest features. init
 * registers key bindings whose handlers send open requests to the server, binds tile entity
 * renderers, and maps item metadata values to inventory models, while preInit registers the
 * backpack colour variants that init's model mapping refers to. getClientGuiElement turns a
 * numeric id plus three ints into a ContainerStackGui that stacks a feature container above a
 * PlayerContainer; ids 0 to 2 and 4 to 6 have fixed meanings and every other id is read as an
 * encoded dimension for a quantum chest.
 */
package brad16840.common;

import brad16840.backpacks.blocks.BackpackBlockRenderer;
import brad16840.backpacks.blocks.BackpackBlockTileEntity;
import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestRenderer;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.backpacks.gui.QuantumContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.ArmorContainer;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.gui.RestorerContainer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import org.lwjgl.input.Keyboard;

public class ClientProxy extends Proxy
{
	
	
	public ClientProxy()
	{
	}
	
	@Override
	public void init(Common c)
	{
		/////
		/// Setup Hotkeys
		//
		
		Common.permissionKey = new KeyBinding("key.backpacks.permission", Keyboard.KEY_P, "Backpacks!");
		// Registered directly with no handler here, like loaderKeyBinding below; the openfirst and
		// load bindings go through KeyBindingRegistry instead.
		ClientRegistry.registerKeyBinding(Common.permissionKey);
		
		Common.loaderKeyBinding = new KeyBinding("key.backpackloader.edit", Keyboard.KEY_L, "Backpacks!");
		// Sends an open request for the first backpack or quantum backpack in the player's
		// inventory, and only while field_71462_r is null, so the key does nothing with a screen
		// showing.
		Common.openFirstKeyBinding = new KeyBindingRegistry.KeyHandler(new KeyBinding("key.backpacks.openfirst", Keyboard.KEY_L, "Backpacks!"))
		{

			@Override
			public void keyPressed() 
			{
				// alreadyTriggered comes from KeyBindingRegistry.KeyHandler; when it is set the
				// press is ignored.
				if (alreadyTriggered) return;
				Minecraft mc = Minecraft.func_71410_x();
				if (mc == null || mc.field_71439_g == null) return;
				EntityPlayer player = mc.field_71439_g;
				if (mc.field_71462_r != null) return;
				for (int i=0; i<player.field_71071_by.func_70302_i_(); i++)
				{
					if (i>player.field_71071_by.func_70302_i_()) return; //Stop if something weird happens in the loop
					
					ItemStack stack = player.field_71071_by.func_70301_a(i);
					// With reverseBackpackSearch the slot index is mirrored: for an inventory size
					// of 36, i=0 reads slot 35 and i=35 reads slot 0.
					if (Common.reverseBackpackSearch) stack = player.field_71071_by.func_70301_a(player.field_71071_by.func_70302_i_()-1-i);
					
					if (!stack.func_190926_b())
					{
						if (stack.func_77973_b()==Common.backpack || stack.func_77973_b()==Common.quantumBackpack)
						{
							// If the identifiers cannot be ensured the search stops entirely
							// rather than trying a later backpack.
							if (!((UniqueItem.OpenableItem)stack.func_77973_b()).ensureInventoryIdentifiers(player, stack)) return;
							
							Common.channel.sendToServer(new PacketHandler.OpenItemOnServer(UniqueItem.getIdentifier(stack)));
							
							// Only the first match is sent, so each press sends at most one
							// request.
							return;
						}
					}
					
				}
			}
			
		};
		KeyBindingRegistry.registerKeyHandler(Common.openFirstKeyBinding);
		
		ClientRegistry.registerKeyBinding(Common.loaderKeyBinding);
		// Also defaults to the L key, but acts only while field_71462_r is set (the opposite of
		// the openfirst handler), only for a ContainerChest or ContainerPlayer, and never when
		// field_71070_bA is a ContainerStack.
		Common.loadKeyBinding = new KeyBindingRegistry.KeyHandler(new KeyBinding("key.backpackloader.load", Keyboard.KEY_L, "Backpacks!"))
		{

			@Override
			public void keyPressed() 
			{
				if (alreadyTriggered) return;
				@SuppressWarnings("resource")
				Minecraft mc = Minecraft.func_71410_x();
				if (mc == null || mc.field_71439_g == null) return;
				EntityPlayer player = mc.field_71439_g;
				if (player.field_71070_bA instanceof ContainerStack) return;
				if (mc.field_71462_r == null) return;
				if (player.field_71070_bA instanceof ContainerChest || player.field_71070_bA instanceof ContainerPlayer)
				{
					Common.channel.sendToServer(new PacketHandler.OpenEditorWindow("loadbackpack", 0, false));
				}
				
				return;

			}
			
		};
		KeyBindingRegistry.registerKeyHandler(Common.loadKeyBinding);
		
		/////
		/// Setup Special Item Renderers
		//

		ClientRegistry.bindTileEntitySpecialRenderer(QuantumChestTileEntity.class, new QuantumChestRenderer());
		ClientRegistry.bindTileEntitySpecialRenderer(BackpackBlockTileEntity.class, new BackpackBlockRenderer());
		
		/////
		/// Setup Models
		//
		
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Item.func_150898_a(Common.quantumChest), 0, new ModelResourceLocation("backpacks16840:" + Common.quantumChest.field_149770_b, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Item.func_150898_a(Common.backpackBlock), 0, new ModelResourceLocation("backpacks16840:" + Common.backpackBlock.field_149770_b, "inventory"));
		
		// Backpack metadata 0..15 maps to each colour's closed model and 16..31 to the same
		// colour's open model, the layout preInit registers.
		for (int i=0; i<16; i++)
		{
			Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.backpack, i, new ModelResourceLocation("backpacks16840:" + Common.backpack.field_77774_bZ + "." + Backpack.colors[i], "inventory"));
			Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.backpack, i+16, new ModelResourceLocation("backpacks16840:" + Common.backpack.field_77774_bZ + "." + Backpack.colors[i] + ".open", "inventory"));
			// Quantum backpack metadata 1..16 reuses the ordinary backpack's closed colour models,
			// since the path is built from Common.backpack's name; metadata 0 gets its own model
			// below.
			Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.quantumBackpack, 1+i, new ModelResourceLocation("backpacks16840:" + Common.backpack.field_77774_bZ + "." + Backpack.colors[i], "inventory"));
		}
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.quantumBackpack, 0, new ModelResourceLocation("backpacks16840:" + Common.quantumBackpack.field_77774_bZ, "inventory"));
		
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.backpackUpgrade, 0, new ModelResourceLocation("backpacks16840:" + Common.backpackUpgrade.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.backpackResizer, 0, new ModelResourceLocation("backpacks16840:" + Common.backpackResizer.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.backpackRestorer, 0, new ModelResourceLocation("backpacks16840:" + Common.backpackRestorer.field_77774_bZ, "inventory"));
		Minecraft.func_71410_x().func_175599_af().func_175037_a().func_178086_a(Common.unknownItem, 0, new ModelResourceLocation("backpacks16840:" + Common.unknownItem.field_77774_bZ, "inventory"));
	}
	
	@Override
	public void preInit()
	{
		// Two entries per colour: closed at index i and open at i+16, mirroring the metadata
		// layout used in init.
		ResourceLocation[] variants = new ResourceLocation[Backpack.colors.length*2];
		for (int i=0; i<Backpack.colors.length; i++)
		{
			variants[i] = new ResourceLocation("backpacks16840:" + Common.backpack.field_77774_bZ + '.' + Backpack.colors[i]);
			variants[i+16] = new ResourceLocation("backpacks16840:" + Common.backpack.field_77774_bZ + '.' + Backpack.colors[i] + ".open");
		}
		ModelBakery.registerItemVariants(Common.backpack, variants);
	}
	
	/**
	 * While not empty, it replaces the main-hand stack when id 4 looks for a backpack, and its
	 * non-emptiness is the boolean passed to BackpackContainer.openContainer and to
	 * ContainerStackGui.create for id 4 and the quantum chest ids.
	 */
	public ItemStack guiItemClient = ItemStack.field_190927_a;
	
	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z) 
	{
		// Id 0 shows a crafting grid when the block at x, y, z is Blocks.field_150462_ai,
		// otherwise the inventory ChestContainer.getInventory finds there, or null when there is
		// none.
		if (id == 0)
		{
			Block block = world.func_180495_p(new net.minecraft.util.math.BlockPos(x, y, z)).func_177230_c();

			if (block == Blocks.field_150462_ai)
			{
				return ContainerStackGui.create(player, new StackableContainer[]{ new CraftingContainer(player), new PlayerContainer(player.field_71071_by)});
			}
			else
			{
				IInventory inventory = ChestContainer.getInventory(player, world, x, y, z);
				if (inventory != null)
				{
					return ContainerStackGui.create(player, new StackableContainer[] {new ChestContainer(inventory, x, y, z), new PlayerContainer(player.field_71071_by)});
				}
			}		
			return null;
		}
		else if (id == 1)
		{
			return ContainerStackGui.create(player, new StackableContainer[]{ new ArmorContainer(player.field_71071_by), new PlayerContainer(player.field_71071_by)});
		}		
		else if (id == 2)
		{
			return ContainerStackGui.create(player, new StackableContainer[]{ new CraftingContainer(player), new PlayerContainer(player.field_71071_by)});
		}		
		
		// Ids 0 to 2 have all returned above; the hand stacks matter only for the ids below.
		ItemStack mainHandStack = player.func_184614_ca();
		ItemStack offHandStack = player.func_184592_cb();
		
		if (!guiItemClient.func_190926_b()) mainHandStack = guiItemClient;
		
		if (id == 4)
		{
			// The main hand (or guiItemClient) is checked before the off hand; if openContainer
			// returns null nothing is logged and the method ends with null.
			if (!mainHandStack.func_190926_b() && mainHandStack.func_77973_b() instanceof Backpack)
			{
				BackpackContainer c = BackpackContainer.openContainer(player, UniqueItem.getIdentifier(mainHandStack), !guiItemClient.func_190926_b());
				if (c != null)
				{
					return ContainerStackGui.create(player, new StackableContainer[] {c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
				}
			}
			else if (!offHandStack.func_190926_b() && offHandStack.func_77973_b() instanceof Backpack)
			{
				BackpackContainer c = BackpackContainer.openContainer(player, UniqueItem.getIdentifier(offHandStack), !guiItemClient.func_190926_b());
				if (c != null)
				{
					return ContainerStackGui.create(player, new StackableContainer[] {c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
				}
			}
			else
			{
				new Translatable("problem.openbackpack404").log(player);
			}
		}
		else if (id == 5)
		{
			TileEntity tileEntity = world.func_175625_s(new net.minecraft.util.math.BlockPos(x, y, z));
			// When no QuantumChestTileEntity is at the position the screen is also closed; the
			// chest id string uses the same format the default branch builds.
			if (tileEntity != null && tileEntity instanceof QuantumChestTileEntity)
			{
				return ContainerStackGui.create(player, new StackableContainer[] {new QuantumChestContainer((QuantumChestTileEntity)tileEntity, new brad16840.common.BlockPos(x,y,z), world.field_73011_w.getDimension(), "@Pos: "+x+", " +y+", "+z+"; Dim: " + world.field_73011_w.getDimension()), new PlayerContainer(player.field_71071_by)});
			}
			else
			{
				ContainerStack.closeScreen(player);
				return null;
			}
		}
		else if (id == 6)
		{
			// Here x is not a coordinate: it is handed to Common.backpack.viewItem and
			// RestorerContainer, y and z go unused, and no PlayerContainer is stacked.
			StackableContainer c = Common.backpack.viewItem(player, null, x);
			if (c != null)
			{
				return ContainerStackGui.create(player, new StackableContainer[] {c, new RestorerContainer("backpack", x)});
			}
		}
		else
		{
			// Other ids encode a dimension offset by 10067: id 10067 means dimension 0 and id
			// 10066 means dimension -1.
			int dimension = id-10067;
			String chestId = "@Pos: "+x+", " +y+", "+z+"; Dim: " + dimension;
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p, chestId);
			if (chest != null)
			{
				if (chest.canPlayerUse(player))
				{
					if (chest.backpackId != null)
					{
						// A chest whose backpack permission is deleted reports the same
						// empty-chest message as a chest with no backpackId.
						if (!UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, chest.backpackId))
						{
							QuantumContainer c = chest.openPreparedContainer(player, null);
							if (c != null)
							{
								return ContainerStackGui.create(player, new StackableContainer[]{ c, new PlayerContainer(player.field_71071_by)}, !guiItemClient.func_190926_b());
							}
						}
						else
						{
							QuantumBackpack.error_chestEmpty.log(player);
						}
					}
					else QuantumBackpack.error_chestEmpty.log(player);
				}
				else UniqueItemData.permissionError("use", QuantumChest.name).log(player);
			}
			else QuantumBackpack.error_chestNotFound.log(player);
			// Every path here that did not return a screen reaches this line, so the screen closes
			// after any logged error or a null container.
			ContainerStack.closeScreen(player);
		}
		

		return null;
	}
}
