/*
 * Runs a 3x3 crafting grid as a stackable pane: craftMatrix holds the inputs, craftResult the
 * single output, shown through craftingSlot. Changes to craftMatrix reach callbackContainer, whose
 * change hook matches a recipe on the server, stores the result and sends that slot to the client.
 * Taking the output counts the crafted amount, fires the crafting events, and uses up one item per
 * input slot while putting leftovers back. initContainer must run before the first result is sent,
 * since it sets the window id and creates craftingSlot; onUnload drops the remaining inputs at the
 * player.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import com.google.common.collect.Lists;

import java.util.ArrayList;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCraftResult;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

public class CraftingContainer extends StackableContainer {

	/**
	 * Lets code that holds only the grid reach its owning pane.
	 */
	public class CraftingContainerInventory extends InventoryCrafting {

		public CraftingContainerInventory(Container cont, int width, int height)
		{
			super(cont, width, height);
		}
		
		public CraftingContainer getContainer()
		{
			return CraftingContainer.this;
		}
	}
	
	/**
	 * A slotless Container that only receives the grid's change calls; its overridden check always
	 * returns false.
	 */
	public class CraftingContainerCallbackContainer extends Container
	{
		@Override
		public boolean func_75145_c(EntityPlayer playerIn)
		{
			return false;
		}
		
		@Override
	    public void func_75130_a(IInventory inventoryIn)
	    {
			// Every change to the grid recomputes the result.
			this.func_192389_a(CraftingContainer.this.world, CraftingContainer.this.player, CraftingContainer.this.craftMatrix, CraftingContainer.this.craftResult);
	    }
		
	    protected void func_192389_a(World worldIn, EntityPlayer playerIn, InventoryCrafting matrix, InventoryCraftResult result)
	    {
	        // Only the server computes; the client learns the result from the packet.
	        if (!worldIn.field_72995_K)
	        {
	            EntityPlayerMP entityplayermp = (EntityPlayerMP)playerIn;
	            ItemStack itemstack = ItemStack.field_190927_a;
	            IRecipe irecipe = CraftingManager.func_192413_b(matrix, worldIn);

	            // A matching recipe is used if it is flagged by func_192399_d, the
	            // "doLimitedCrafting" rule is off, or the player's recipe check passes; otherwise
	            // the output is emptied.
	            if (irecipe != null && (irecipe.func_192399_d() || !worldIn.func_82736_K().func_82766_b("doLimitedCrafting") || entityplayermp.func_192037_E().func_193830_f(irecipe)))
	            {
	                result.func_193056_a(irecipe);
	                itemstack = irecipe.func_77572_b(matrix);
	            }

	            result.func_70299_a(0, itemstack);
	            // Targets the stack's window id and craftingSlot's slot number, both set in
	            // initContainer.
	            entityplayermp.field_71135_a.func_147359_a(new SPacketSetSlot(container.field_75152_c, craftingSlot.field_75222_d, itemstack));
	        }
	    }
	}
	
	public class CraftingContainerSlot extends ContainerSlot {
	
		private final InventoryCrafting craftMatrix;
		/**
		 * Items taken since the last craft event; reset to 0 each time the event step runs.
		 */
		private int amountCrafted;
		
		public CraftingContainerSlot(EntityPlayer player, InventoryCrafting matrix, IInventory inventoryIn, int index, int xPosition, int yPosition)
		{
			super(player, inventoryIn, index, xPosition, yPosition);
			this.craftMatrix = matrix;
		}
		
		public CraftingContainer getContainer()
		{
			return CraftingContainer.this;
		}

		/**
		 * Nothing can be placed into the crafting output slot.
		 */
		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			return false;
		}

		/**
		 * Counts the crafted amount before taking items from the slot.
		 */
		@Override
		public ItemStack func_75209_a(int amount)
		{
			if (this.func_75216_d())
			{
				// Counts at most what the slot holds: asking 64 from a stack of 4 adds 4.
				this.amountCrafted += Math.min(amount, this.func_75211_c().func_190916_E());
			}

			return super.func_75209_a(amount);
		}

		@Override
		protected void func_75210_a(ItemStack stack, int amount)
		{
			this.amountCrafted += amount;
			this.func_75208_c(stack);
		}

		@Override
		protected void func_190900_b(int amount)
		{
			this.amountCrafted += amount;
		}

		@Override
		protected void func_75208_c(ItemStack stack)
		{
			// With a positive count, the stack's crafted hook and the Forge crafting event run
			// with that count; then the count resets, and a stored recipe not flagged by
			// func_192399_d is passed to the player and cleared.
			if (this.amountCrafted > 0)
			{
				stack.func_77980_a(this.player.field_70170_p, this.player, this.amountCrafted);
				FMLCommonHandler.instance().firePlayerCraftingEvent(player, stack, craftMatrix);

			}

			this.amountCrafted = 0;
			IRecipe irecipe = ((InventoryCraftResult) this.field_75224_c).func_193055_i();

			if (irecipe != null && !irecipe.func_192399_d())
			{
				this.player.func_192021_a(Lists.newArrayList(irecipe));
				((InventoryCraftResult) this.field_75224_c).func_193056_a(null);
			}
		}

		@Override
		public ItemStack func_190901_a(EntityPlayer thePlayer, ItemStack stack)
		{
			this.func_75208_c(stack);
			ForgeHooks.setCraftingPlayer(thePlayer);
			// Leftovers per grid slot are computed with the crafting player set around the call.
			NonNullList<ItemStack> nonnulllist = CraftingManager.func_180303_b(this.craftMatrix, thePlayer.field_70170_p);
			ForgeHooks.setCraftingPlayer(null);

			// Each grid slot loses one input, then its leftover fills the slot if empty, merges
			// into an equal item with equal tags (2 left plus 1 leftover gives 3), or goes to the
			// player's inventory, and is dropped if that fails.
			for (int i = 0; i < nonnulllist.size(); ++i)
			{
				ItemStack itemstack = this.craftMatrix.func_70301_a(i);
				ItemStack itemstack1 = nonnulllist.get(i);

				if (!itemstack.func_190926_b())
				{
					this.craftMatrix.func_70298_a(i, 1);
					itemstack = this.craftMatrix.func_70301_a(i);
				}

				if (!itemstack1.func_190926_b())
				{
					if (itemstack.func_190926_b())
					{
						this.craftMatrix.func_70299_a(i, itemstack1);
					}
					else if (ItemStack.func_179545_c(itemstack, itemstack1) && ItemStack.func_77970_a(itemstack, itemstack1))
					{
						itemstack1.func_190917_f(itemstack.func_190916_E());
						this.craftMatrix.func_70299_a(i, itemstack1);
					}
					else if (!this.player.field_71071_by.func_70441_a(itemstack1))
					{
						this.player.func_71019_a(itemstack1, false);
					}
				}
			}

			return stack;
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this exists when craftMatrix is built
	 * around it.
	 */
	public CraftingContainerCallbackContainer callbackContainer = new CraftingContainerCallbackContainer();
	/**
	 * Left null by the protected constructor, which also leaves player unset.
	 */
	public InventoryCrafting craftMatrix = null;
	public InventoryCraftResult craftResult = new InventoryCraftResult();
	public World world;
	EntityPlayer player;
	public CraftingContainerSlot craftingSlot;
	
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/crafting.png");
	
	protected CraftingContainer(EntityPlayer player, int width, int height)
	{
		super(width, height);
		this.world = player.field_70170_p;
	}
	
	public CraftingContainer(EntityPlayer player)
	{
		super(130, 100);
		this.craftMatrix = new CraftingContainerInventory(callbackContainer, 3, 3);
		this.player = player;
		this.world = player.field_70170_p;
	}
	
	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// Copies the stack's window id for the callback's slot packet.
		this.callbackContainer.field_75152_c = this.container.field_75152_c;
		// Added first so the output takes the pane's first slot, which the shift-click range 1 to
		// 10 skips; it sits at (102, 36) plus the offset.
		craftingSlot = new CraftingContainerSlot(player, this.craftMatrix, this.craftResult, 0, 102, 36 + getOffset());
		this.addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_OUT, craftingSlot);

        for (int k = 0; k < 3; ++k)
        {
            for (int m = 0; m < 3; ++m)
            {
            	// Grid index m + k*3, 18 pixels apart: k=2, m=1 is index 7 at (26, 54) without
            	// offset.
            	this.addSlotToContainer(ContainerStack.ContainerSection.CRAFTING_IN, new ContainerSlot(player, this.craftMatrix, m + k * 3, 8 + m * 18, getOffset() + 18 + k * 18));
            }
        }
        // Computes the result for the grid's current contents.
        this.callbackContainer.func_75130_a(this.craftMatrix);
		return true;
	}
	
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		return true;
	}
	
	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		// stackId is copied for the callback, so the button closes the position the pane held when
		// buttons were built.
		final int stackIdCache = this.stackId;
		// A full-width 20-pixel back button, at the top when the pane is on top, else at the
		// bottom.
		this.gui.addButton(new ContainerButton(0, 0, this.container.layout.isTop(this.stackId) ? 0 : this.guiHeight - 20, this.guiWidth, 20, this.gui.getBackButtonText(this), new ContainerStack.Callback() {
			@Override public void call() {
				gui.closeContainer(stackIdCache);
			}
		}, 68));
	}
	
	@Override
	public void onClosed(EntityPlayer player) {
	}
	
	public void onUnload(EntityPlayer player)
	{
        // Server only: empties all nine grid slots and drops each non-empty stack at the player.
        if (!world.field_72995_K)
        {
            for (int i = 0; i < 9; ++i)
            {
                ItemStack itemstack = this.craftMatrix.func_70304_b(i);

                if (!itemstack.func_190926_b())
                {
                    player.func_71019_a(itemstack, false);
                }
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
			// Shift-click merges only into slots 1 to 10, the grid inputs, never the output slot.
			if (!this.container.mergeItemStack(this, stack2, 1, 10, false))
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
			if (stack2.func_190916_E() == stack.func_190916_E())
			{
				return ItemStack.field_190927_a;
			}

			slot.func_190901_a(player, stack2);
		}

		return stack;
	}
	
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, I18n.func_135052_a("container.crafting")).truncateString(guiWidth - 16).drawString(8, 6 + getOffset(), 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	public void drawBackground(int x, int y) {
		GL11.glColor4f(1f, 1f, 1f, 1f);
		this.gui.bindTexture(texture);
		// Drawn 22 pixels shorter than the pane, the space taken by the back button.
		this.gui.drawTexture(this, 0, getOffset(), guiWidth, guiHeight - 22, 0, 0);
	}
	
	@Override
	public String getId() {
		return "none";
	}
	
	/**
	 * 22 when the layout puts this pane on top, shifting content below the back button; else 0.
	 */
	public int getOffset()
	{
		if(this.container.layout.isTop(this.stackId))
		{
			return 22;
		}
		return 0;
	}

	@Override
	public int getSlotCount()
	{
		// One output plus nine inputs.
		return 10;
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
	}
	
	@Override
	public int getRowSize()
	{
		return 3;
	}
}
