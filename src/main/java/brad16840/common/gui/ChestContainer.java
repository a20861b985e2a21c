/*
 * Wraps a block's inventory at fixed coordinates as one stackable pane of nine-slot rows: a chest,
 * the player's ender inventory bound to an ender chest, or any tile entity that is itself an
 * IInventory. Only the coordinates are trusted: initContainer and static_refreshInventories look
 * the inventory up again through getInventory and return false once it is gone or unusable. The
 * wasClosed flag makes initContainer open the inventory once per session on the server, and
 * onClosed closes it and resets the flag. Right-clicking an openable item or a specific block item
 * pushes a new pane onto the stack.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import java.util.ArrayList;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.passive.EntityOcelot;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.inventory.InventoryLargeChest;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ILockableContainer;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class ChestContainer extends StackableContainer implements UniqueItem.BaseInventoryProvider {

	/**
	 * Replaced on every initContainer and refresh, and null after a failed lookup, which
	 * getSlotCount and onClosed check for.
	 */
	public IInventory inventory;
	
	/**
	 * Block position used for every lookup; fixed at construction.
	 */
	private int x, y, z;

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/chest.png");
	/**
	 * Stays false from the server-side open in initContainer until onClosed, so repeated inits in
	 * one session call the open hook only once.
	 */
	private boolean wasClosed = true;
	
	public static boolean isOcelotBlockingChest(World worldIn, BlockPos pos)
	{
		// Scans the one-block box directly above pos (x to x+1, y+1 to y+2, z to z+1) and returns
		// true at the first ocelot passing the per-entity check; no ocelots gives false.
		for (EntityOcelot entityocelot : worldIn.func_72872_a(EntityOcelot.class, new AxisAlignedBB(pos.func_177958_n(), pos.func_177956_o() + 1, pos.func_177952_p(), pos.func_177958_n() + 1, pos.func_177956_o() + 2, pos.func_177952_p() + 1)))
        {
            if (entityocelot.func_70906_o())
            {
                return true;
            }
        }

        return false;
	}
	
    private static boolean isChestBlocked(World worldIn, BlockPos pos)
    {
        // Any block other than the chest block gives false; a chest is blocked by a solid
        // underside on the block above or by the ocelot check.
        return worldIn.func_180495_p(pos).func_177230_c() != Blocks.field_150486_ae ? false : worldIn.isSideSolid(pos.func_177984_a(), EnumFacing.DOWN) || isOcelotBlockingChest(worldIn, pos);
    }
	
	/**
	 * Returns null whenever the player has no usable inventory there, and callers treat null as a
	 * closed pane. The chest block asks the block for its possibly combined container, the ender
	 * chest block hands out the player's own ender inventory, and any other block falls back to a
	 * tile entity implementing IInventory.
	 */
	public static IInventory getInventory(EntityPlayer player, World world, int x, int y, int z)
	{
		BlockPos pos = new BlockPos(x, y, z);
		
		Block block = world.func_180495_p(pos).func_177230_c();
		if(block == Blocks.field_150486_ae){
			
            ILockableContainer ilockablecontainer = ((BlockChest)block).func_180676_d(world, pos);

            // A null container and a failed player check both fall through to the final null.
            if (ilockablecontainer != null && ilockablecontainer.func_70300_a(player))
            {
                return ilockablecontainer;
            }
        }
        else if (block == Blocks.field_150477_bB)
        {
            InventoryEnderChest inv = player.func_71005_bN();
            TileEntity te = world.func_175625_s(pos);

            if (inv != null && te instanceof TileEntityEnderChest)
            {
                // a normal cube above the ender chest keeps it shut
                if(!world.func_180495_p(pos.func_177984_a()).func_177230_c().func_149721_r(world.func_180495_p(pos.func_177984_a()))){
                	// Binds the player's ender inventory to this tile entity before returning it,
                	// so open and close calls reach that block.
                	inv.func_146031_a((TileEntityEnderChest)te);

	                if (inv.func_70300_a(player))
	                {
	                    return inv;
	                }
                }
            }
        }
        else{
			TileEntity te = world.func_175625_s(pos);
			if(te instanceof IInventory){
				if (((IInventory)te).func_70300_a(player))
				{
					return (IInventory)te;
				}
			}
        }
		
		return null;
	}
	
	public ChestContainer(IInventory inventory, int x, int y, int z)
	{
		// Height is 18 pixels per row of nine plus 24 for title and border: 27 slots give 18*3+24
		// = 78. Integer division drops a partial last row.
		super(176, 18 * (inventory.func_70302_i_() / 9) + 24);
		this.x = x;
		this.y = y;
		this.z = z;
		this.inventory = inventory;
		UniqueItem.registerBaseInventoryProvider(this);
	}
	
	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// Looked up afresh so a block changed since construction is noticed.
		inventory = getInventory(player, player.field_70170_p, this.x, this.y, z);
		
		if(inventory == null)
		{
			return false;
		}
		
		if(this.wasClosed)
		{
			// Only the server opens the inventory and clears wasClosed; on the client the flag
			// stays true.
			if(!player.field_70170_p.field_72995_K)
			{
				wasClosed = false;
				inventory.func_174889_b(player);
			}
		}

		// Row-major slots 18 pixels apart from (8, 18): row 1, column 2 is index 11 at (44, 36).
		for (int y = 0; y< inventory.func_70302_i_() / 9; y++)
        {
            for (int x = 0; x < 9; x++)
            {
            	addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ContainerSlot(player, inventory, x + y * 9, 8 + x * 18, 18 +y * 18));
            }
        }
		
		// When the size no longer matches the height, e.g. a 27-slot chest grown to 54 slots, the
		// height becomes 18*6+24 = 132 and the stack is flagged to lay out again.
		if(guiHeight != 18 * (inventory.func_70302_i_() / 9) + 24)
		{
			guiHeight = 18 * (inventory.func_70302_i_() / 9) + 24;
			container.reupdateContainers = true;
			return true;
		}
		return true;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		// Casts every pane to ChestContainer, so the list must hold only those; it stops at the
		// first missing inventory, leaving later panes unrefreshed.
		for(StackableContainer c : containers)
		{
			((ChestContainer)(c)).inventory = getInventory(player, player.field_70170_p, ((ChestContainer)(c)).x, ((ChestContainer)(c)).y, ((ChestContainer)(c)).z);
			if(((ChestContainer)(c)).inventory == null)
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void onClosed(EntityPlayer player)
	{
		// Set before the null check so the next initContainer opens the inventory again even if
		// this close found none.
		this.wasClosed = true;
		if(inventory == null)
		{
			return;
		}

		if(!player.field_70170_p.field_72995_K)
		{
			if(inventory instanceof TileEntityChest)
			{
				// When this counter is below 1, an extra open call comes first, so the close below
				// always has an open to match.
				if(((TileEntityChest)inventory).field_145987_o < 1)
				{
					inventory.func_174889_b(player);
				}
			}
			else if(inventory instanceof InventoryLargeChest)
			{
				// A combined chest inventory is no tile entity, so the tile entity at this pane's
				// own position is checked instead.
				TileEntity te = player.field_70170_p.func_175625_s(new BlockPos(x, y, z));
				if(te != null && (te instanceof TileEntityChest) && ((TileEntityChest)te).field_145987_o < 1)
				{
					inventory.func_174889_b(player);
				}
			}
			inventory.func_174886_c(player);
		}
		// Runs on both sides: each non-empty stack holding an UpdatableItem is updated, with null
		// as its first argument.
		for(int i = 0; i < inventory.func_70302_i_(); i++)
		{
			ItemStack is = inventory.func_70301_a(i);
			
			if(!is.func_190926_b() && is.func_77973_b() instanceof UniqueItem.UpdatableItem)
			{
				((UniqueItem.UpdatableItem)is.func_77973_b()).updateItemStack(null, is);
			}
		}
	}
	
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		ItemStack stack = ItemStack.field_190927_a;
		if (slot != null && slot.func_75216_d())
		{
			ItemStack stack2 = slot.func_75211_c();
			stack = stack2.func_77946_l();
			// Shift-click merges the slot's stack into this pane's range from 0 to the inventory
			// size and returns a copy of the stack as it was, or empty when nothing merged.
			if (!this.container.mergeItemStack(this, stack2, 0, inventory.func_70302_i_(), false))
			{
				return ItemStack.field_190927_a;
			}
			slot.func_75220_a(stack2, stack);
			if (stack2.func_190916_E() == 0)
			{
				slot.func_75215_d(ItemStack.field_190927_a);
			}
			else
			{
				slot.func_75218_e();
			}
			// Equal counts mean nothing moved, so empty is returned and the take hook below is
			// skipped.
			if (stack2.func_190916_E() == stack.func_190916_E())
			{
				return ItemStack.field_190927_a;
			}

			slot.func_190901_a(player, stack);
		}

		return stack;
	}
	
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		// A custom name is shown as is; otherwise the name is a translation key. Text is cut to
		// the width minus 16 to keep 8-pixel margins.
		gui.text(this, inventory.func_145818_k_() ? inventory.func_70005_c_() : I18n.func_135052_a(inventory.func_70005_c_())).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	public void drawBackground(int x, int y)
	{
		GL11.glColor4f(1f, 1f, 1f, 1f);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, 0, guiWidth, guiHeight, 0, 0);

		if(inventory.func_70302_i_() / 9 > 3)
		{
			// For more than three rows, the 61-pixel band from texture row 17 is drawn again at y
			// = 71 to lengthen the middle.
			gui.drawTexture(this, 0, 71, guiWidth, 61, 0, 17);
		}
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char ch, int keyCode)
	{
		// The load key sends the server a request to open the "loadbackpack" editor window and
		// reports the key as handled.
		if (Common.loadKeyBinding != null && keyCode == Common.loadKeyBinding.keyBinding.func_151463_i())
		{
            Common.channel.sendToServer(new PacketHandler.OpenEditorWindow("loadbackpack", 0, false));
			return true;
		}
		return false;
	}
	
	@Override
	public String getId()
	{
		return "none";
	}
	
	@Override
	public boolean customRightClick(EntityPlayer player, int slotId, boolean shiftClick)
	{
		ItemStack itemstack = this.container.func_75139_a(slotId).func_75211_c();
		// Shift right-click targets the next stack position, wrapping to 0: with 3 stacks and
		// stackId 2 the new pane goes to 0.
		int newStackId = this.stackId;
		if(shiftClick)
		{
			newStackId++;
			if(newStackId >= this.container.stacks.length)
			{
				newStackId = 0;
			}
		}

		if (!itemstack.func_190926_b())
		{
			// Inventories are saved before any new pane opens.
			this.container.saveInventories(player);
			
			if (itemstack.func_77973_b() instanceof UniqueItem.OpenableItem)
			{
				UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)(itemstack.func_77973_b());
				StackableContainer container = item.openContainer(player, player.field_71071_by, this.container.func_75139_a(slotId).getSlotIndex(), itemstack, newStackId);
				if(container != null)
				{
					// The item picks the stack position, given newStackId as a hint.
					this.container.addContainer(player, item.getPreferreredStack(this.container, newStackId), container);
				}
				else
				{
					// On the client a failed open is flagged on the GUI; the click still reports
					// as handled.
					if(this.isClient())
					{
						this.gui.overrideFailed = true;
					}
				}
				return true;
			}
			else if (itemstack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui)
			{
				this.container.addContainer(player, newStackId, new CraftingContainer(player));
				return true;
			}
		}
		
		// Empty slots and other items return false, reporting the click unhandled.
		return false;
	}
	
	@Override
	public int getSlotCount()
	{
		if(this.inventory == null)
		{
			return 0;
		}
		return this.inventory.func_70302_i_();
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
	}

	@Override
	public IInventory getInventory(EntityPlayer player)
	{
		return this.inventory;
	}

	@Override
	public int getRowSize()
	{
		return 9;
	}
}
