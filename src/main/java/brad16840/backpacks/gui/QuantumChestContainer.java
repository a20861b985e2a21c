/*
 * Shows and edits the backpack stored in a quantum chest's block data under the chest id, through
 * a single slot. On the server, initContainer and every refresh reload the slot from
 * UniqueItemData. Each slot change writes the stack back, marks the data dirty and notifies the
 * block so clients redraw the chest. Both the slot check and shift-click send a quantum backpack
 * through the same permission-gated check, which only links it to this chest's position and
 * dimension.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The quantum chest's one slot, holding the chest's backpack (its block data's "backpack"). A
 * quantum backpack put in is linked to this chest and stays with the player.
 */
public class QuantumChestContainer extends StackableContainer {

	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/quantum_chest.png");

	private QuantumChestTileEntity tileEntity;
	private brad16840.common.BlockPos pos;
	private int dimension;
	private String chestId;
	/**
	 * A detached one-slot inventory that the slot reads and writes; loadBackpack replaces its
	 * content from the chest's block data on each load.
	 */
	private InventoryBasic inventory = new InventoryBasic("", false, 1);
	/**
	 * Set by initContainer, so it is null before that; transferStackInSlot needs it to run the
	 * slot's check on a quantum backpack.
	 */
	private ChestSlot chestSlot;

	public QuantumChestContainer(QuantumChestTileEntity tileEntity, brad16840.common.BlockPos pos, int dimension, String chestId) {
		super(176, 48);
		this.tileEntity = tileEntity;
		this.pos = pos;
		this.dimension = dimension;
		this.chestId = chestId;
	}

	/**
	 * Server only: the client's slot is filled by the server's slot updates.
	 */
	private void loadBackpack(World world) {
		if (world.field_72995_K)
			return;
		// A chest without block data (null here) shows an empty slot.
		NBTTagCompound data = UniqueItemData.get(world).getBlockData(chestId, false);
		inventory.func_70299_a(0, data == null ? ItemStack.field_190927_a : UniqueItem.loadItemStackFromNBT(data.func_74775_l("backpack")));
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		loadBackpack(player.field_70170_p);
		// Loading before the slot is added lets the slot start with the stored backpack; returning
		// true means this section is never closed for failing init.
		addSlotToContainer(ContainerStack.ContainerSection.CHEST, chestSlot = new ChestSlot(player));
		return true;
	}

	public class ChestSlot extends StackableContainer.ContainerSlot {
		public ChestSlot(EntityPlayer player) {
			super(player, inventory, 0, 80, 18);
		}

		@Override
		public boolean func_75214_a(ItemStack stack) {
			// Permission level 2 on the chest id comes first, so a player without it can neither
			// link a quantum backpack nor place a backpack.
			if (!UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 2))
				return false;
			if (stack.func_77973_b() instanceof QuantumBackpack) {
				// Linked where it is, in the hand or the inventory, and never taken in.
				QuantumBackpack.setChest(stack, pos, dimension);
				return false;
			}
			// Only the plain backpack item is accepted, and only when the parent's own check also
			// agrees.
			return stack.func_77973_b() == Common.backpack && super.func_75214_a(stack);
		}

		@Override
		public boolean func_82869_a(EntityPlayer player) {
			// Taking a stack out needs the same permission level as putting one in.
			return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, chestId, 2);
		}

		/**
		 * The server keeps the slot in the chest's data (an unidentified backpack gets its id
		 * first) and sends the chest's new look to clients.
		 */
		@Override
		public void func_75218_e() {
			super.func_75218_e();
			World world = player.field_70170_p;
			if (world.field_72995_K)
				return;
			ItemStack stack = inventory.func_70301_a(0);
			// An id is given before saving so the stored copy carries it.
			if (!stack.func_190926_b() && !UniqueItem.hasIdentifier(stack))
				UniqueItem.setIdentifier(player, stack, UUID.randomUUID().toString());
			UniqueItemData data = UniqueItemData.get(world);
			// Written even when the slot is empty, so taking the backpack out clears it from the
			// chest's data.
			data.getBlockData(chestId, true).func_74782_a("backpack", stack.func_77955_b(new NBTTagCompound()));
			data.markItemDirty(chestId);
			IBlockState state = world.func_180495_p(tileEntity.func_174877_v());
			// Passing the same state as old and new with flag 3 re-sends the block, so clients
			// redraw the chest's look.
			world.func_184138_a(tileEntity.func_174877_v(), state, state, 3);
		}
	}

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		// Groups are built by class, so each entry is a QuantumChestContainer; the refresh never
		// reports failure, so the screen stays open.
		for (StackableContainer c : containers)
			((QuantumChestContainer) c).loadBackpack(player.field_70170_p);
		return true;
	}

	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		if (slot == null || !slot.func_75216_d())
			return ItemStack.field_190927_a;
		ItemStack stack = slot.func_75211_c();
		// Holds the stack as it was before merging, for onTake and as the result.
		ItemStack copy = stack.func_77946_l();
		// A quantum backpack is linked by the chest slot's check, full or not, and stays where it was.
		if (stack.func_77973_b() instanceof QuantumBackpack) {
			chestSlot.func_75214_a(stack);
			return ItemStack.field_190927_a;
		}
		// Only slot 0 of this section is tried; an empty result makes ContainerStack offer the
		// stack to the next section.
		if (!this.container.mergeItemStack(this, stack, 0, 1, false))
			return ItemStack.field_190927_a;
		// An emptied source slot is cleared; otherwise the shrunk stack is marked changed so it is
		// saved and sent.
		if (stack.func_190926_b())
			slot.func_75215_d(ItemStack.field_190927_a);
		else
			slot.func_75218_e();
		slot.func_190901_a(player, copy);
		return copy;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, QuantumChest.name.translate()).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY) {
		drawPanel(texture, 0, guiHeight);
	}

	@Override
	public String getId() {
		return chestId;
	}

	@Override
	public int getSlotCount() {
		return 1;
	}

	@Override
	public int getRowSize() {
		return 1;
	}
}
