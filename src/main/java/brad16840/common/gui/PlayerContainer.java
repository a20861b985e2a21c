/*
 * Shows the player's main inventory as a section. It registers itself with UniqueItem as a base
 * inventory provider, so searches for identified items also look in this InventoryPlayer. transfer
 * is the shift-click helper shared with ArmorContainer. It merges a slot's stack into a range of
 * the section, then updates the slot and returns what the stack was before the merge. A
 * right-click opens an OpenableItem as a new section, or a crafting grid for a crafting table,
 * after saving the open inventories.
 */
package brad16840.common.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The player's inventory as a section: 27 slots in three rows, then the 9 hotbar slots.
 */
public class PlayerContainer extends StackableContainer implements UniqueItem.BaseInventoryProvider {

	public InventoryPlayer inventory;

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/player.png");

	public PlayerContainer(InventoryPlayer inventory)
	{
		super(176, 100);
		this.inventory = inventory;
		// The provider set is weak, so this entry disappears once the section is collected.
		// UniqueItem consults it only while its container is the player's open one.
		UniqueItem.registerBaseInventoryProvider(this);
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		// Indexes 9 to 35 are the three main rows. y is i / 9 * 18, which gives 18, 36 and 54,
		// leaving the top free for the title at y 6.
		for (int i = 9; i < 36; i++)
		{
			addSlotToContainer(ContainerStack.ContainerSection.INVENTORY, new ContainerSlot(player, inventory, i, 8 + i % 9 * 18, i / 9 * 18));
		}
		for (int i = 0; i < 9; i++)
		{
			// Hotbar indexes 0 to 8 go in one row at y 76, below the main rows.
			addSlotToContainer(ContainerStack.ContainerSection.HOTBAR, new ContainerSlot(player, inventory, i, 8 + i * 18, 76));
		}
		return true;
	}

	/** Moves the slot's stack into section's slots 0 to "to", as a shift-click does. */
	static ItemStack transfer(StackableContainer section, EntityPlayer player, ContainerSlot slot, int to, boolean reverse)
	{
		ItemStack stack = slot.func_75211_c();
		// copy keeps the stack as it was before the merge; it is what the caller gets back.
		ItemStack copy = stack.func_77946_l();
		if (!section.container.mergeItemStack(section, stack, 0, to, reverse))
		{
			// Nothing merged: the slot is left untouched and the empty stack is returned.
			return ItemStack.field_190927_a;
		}
		slot.func_75220_a(stack, copy);
		// An emptied stack is stored as the shared empty stack; otherwise the remainder goes back
		// into the slot.
		slot.func_75215_d(stack.func_190926_b() ? ItemStack.field_190927_a : stack);
		slot.func_190901_a(player, stack);
		return copy;
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		// Covers all 36 slots, with the reverse flag set.
		return transfer(this, player, slot, 36, true);
	}

	/** A unique item opens in this stack (shift: the next one); a crafting table opens a grid. */
	@Override
	public boolean customRightClick(EntityPlayer player, int slotId, boolean holdingShift)
	{
		ItemStack stack = container.func_75139_a(slotId).func_75211_c();
		// Shift moves to the next stack and wraps around; with 3 stacks, stack 2 goes to 0.
		int stackId = holdingShift ? (this.stackId + 1) % container.stacks.length : this.stackId;
		if (stack.func_77973_b() instanceof UniqueItem.OpenableItem)
		{
			// Open inventories are written to their data first, so the opened item's container
			// reads the current contents.
			container.saveInventories(player);
			UniqueItem.OpenableItem item = (UniqueItem.OpenableItem)stack.func_77973_b();
			StackableContainer c = item.openContainer(player, inventory, container.func_75139_a(slotId).getSlotIndex(), stack, stackId);
			if (c != null)
			{
				// The item may choose a different stack than stackId for its container.
				container.addContainer(player, item.getPreferreredStack(container, stackId), c);
			}
			else if (isClient())
			{
				// No container was opened: the client gui is flagged, and the click still returns
				// true.
				gui.overrideFailed = true;
			}
			return true;
		}
		// Crafting tables open a grid unless Common.disableCraftingGui is set.
		if (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) && !Common.disableCraftingGui)
		{
			container.saveInventories(player);
			container.addContainer(player, stackId, new CraftingContainer(player));
			return true;
		}
		// False for any other item.
		return false;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, I18n.func_135052_a("container.inventory")).drawString(8, 6, 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY)
	{
		drawPanel(texture, 0, guiHeight);
	}

	@Override
	public int getSlotCount()
	{
		return 36;
	}

	@Override
	public int getRowSize()
	{
		return 9;
	}

	@Override
	public IInventory getInventory(EntityPlayer player)
	{
		// The live InventoryPlayer itself, which UniqueItem searches when looking for identified
		// items.
		return inventory;
	}
}
