package brad16840.common;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * One section of a ContainerStack: a panel with its own slots, drawing and buttons. Only the top
 * section of each stack is shown; coordinates given to slots, buttons and drawing are relative to
 * the section's corner.
 */
public abstract class StackableContainer {

	public int guiWidth, guiHeight;
	public ContainerStack container;
	public ContainerStackGui gui;
	public int stackId;
	/** Ids of the unique items holding this section's item, innermost first. */
	public ArrayList<String> idChain = new ArrayList<String>();
	/** This section's slots in the container, from slotStart (inclusive) to slotEnd (exclusive). */
	int slotStart, slotEnd;

	public StackableContainer(int guiWidth, int guiHeight)
	{
		this.guiWidth = guiWidth;
		this.guiHeight = guiHeight;
	}

	/** Adds this section's slots; false if the section can't be shown (it is then closed). */
	public abstract boolean initContainer(EntityPlayer player);

	/** Reloads the inventories of the given sections (all of this class); false if one is gone. */
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		return true;
	}

	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
	}

	/** The section is hidden or removed. */
	public void onClosed(EntityPlayer player)
	{
	}

	/** The section is removed for good. */
	public void onUnload(EntityPlayer player)
	{
	}

	/** Shift-click of a slot of another section: moves its stack into this section. */
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		return ItemStack.field_190927_a;
	}

	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
	}

	@SideOnly(Side.CLIENT)
	public abstract void drawBackground(int mouseX, int mouseY);

	/** Draws the texture's top left part over the section's width, height pixels from y down. */
	@SideOnly(Side.CLIENT)
	protected void drawPanel(ResourceLocation texture, int y, int height)
	{
		GL11.glColor4f(1f, 1f, 1f, 1f);
		gui.bindTexture(texture);
		gui.drawTexture(this, 0, y, guiWidth, height, 0, 0);
	}

	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
	}

	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char typedChar, int keyCode)
	{
		return false;
	}

	/** Right-click on a non-empty slot of this section with nothing held; true if handled. */
	public boolean customRightClick(EntityPlayer player, int slotId, boolean holdingShift)
	{
		return false;
	}

	/** The unique item shown, "none" for none. */
	public String getId()
	{
		return "none";
	}

	public abstract int getSlotCount();

	public abstract int getRowSize();

	public boolean isClient()
	{
		return gui != null;
	}

	protected void addSlotToContainer(ContainerStack.ContainerSection section, ContainerSlot slot)
	{
		container.addSlot(slot);
	}

	public class ContainerSlot extends Slot {

		public int stackId;
		protected EntityPlayer player;

		public ContainerSlot(EntityPlayer player, IInventory inventory, int index, int x, int y)
		{
			super(inventory, index, x, y);
			this.player = player;
			this.stackId = StackableContainer.this.stackId;
		}

		/** A unique item never goes into itself or into an item it holds. */
		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			String id = UniqueItem.getIdentifier(stack);
			return (id.equals("none") || !chainContains(id, false)) && super.func_75214_a(stack);
		}

		/**
		 * True if id is this section's item or holds it; with anyOpen, the same for every section
		 * shown.
		 */
		public boolean chainContains(String id, boolean anyOpen)
		{
			for (int i = 0; i < container.stacks.length; i++)
			{
				StackableContainer c = container.getContainer(i);
				if ((anyOpen || c == StackableContainer.this) && (c.getId().equals(id) || c.idChain.contains(id)))
				{
					return true;
				}
			}
			return false;
		}
	}

	/** A slot whose stack can't be taken or replaced by the player. */
	public class ReadOnlySlot extends ContainerSlot {

		public ReadOnlySlot(EntityPlayer player, IInventory inventory, int index, int x, int y)
		{
			super(player, inventory, index, x, y);
		}

		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			return false;
		}

		@Override
		public boolean func_82869_a(EntityPlayer player)
		{
			return false;
		}
	}

	@SideOnly(Side.CLIENT)
	public class ContainerButton extends GuiButton {

		public ContainerStack.Callback callback;
		public int textureV;

		public ContainerButton(int id, int x, int y, int width, int height, String text, ContainerStack.Callback callback, int textureV)
		{
			super(id, gui.left(StackableContainer.this) + x, gui.top(StackableContainer.this) + y, width, height, text);
			this.callback = callback;
			this.textureV = textureV;
		}
	}
}
