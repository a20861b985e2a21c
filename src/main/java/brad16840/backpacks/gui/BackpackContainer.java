/*
 * Builds and runs the stackable screen for one backpack, named by a guid, whose contents live in a
 * UniqueItemInventory. openContainer checks that the player can reach and read the backpack and
 * reuses a live container for that guid. Otherwise it builds a new one sized from the stored
 * backpack size. initContainer must run before slots exist: it re-reads the stored data, name and
 * size, and only adds slots once the GUI size already matches. The slots, shift-click transfer and
 * the right-click item actions all check permission level 2 and the backpack's accept rules.
 * Client-only methods draw the tiled background, add the back and sort buttons, and turn key
 * presses into packets.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.InventoryScanner;
import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.BackpackPouchUpgrade;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.ImageButton;
import brad16840.common.permissions.gui.ClientState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemSign;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class BackpackContainer extends StackableContainer implements ContainerStack.LoadableContainer {
	
	/**
	 * One map per side, keyed by guid. The weak references let a container that nothing else holds
	 * be collected, and a cleared entry is dropped on the next lookup for that guid.
	 */
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersServer = new HashMap<String, WeakReference<BackpackContainer>>();
	private static HashMap<String, WeakReference<BackpackContainer>> openContainersClient = new HashMap<String, WeakReference<BackpackContainer>>();
	
	public static BackpackContainer openContainer(EntityPlayer player, String guid, boolean fromChest) {
		// A flag on the player's world picks the map, so client and server containers for the same
		// guid never share an entry.
		HashMap<String, WeakReference<BackpackContainer>> openContainers =
				(player.field_70170_p.field_72995_K)?openContainersClient:openContainersServer;
		// A cached container is only handed to a player who may open it; others are refused below.
		if (openContainers.containsKey(guid) && UniqueItemData.get(player.field_70170_p).getItemData(player, guid) != null) {
			if (openContainers.get(guid).get() != null)
				return openContainers.get(guid).get();
			else {
				// A collected container leaves a dead reference, which is removed so that the code
				// below builds and stores a fresh one.
				openContainers.remove(guid);
			}
		}
		// A backpack opened from a chest need not be reachable through the player. Otherwise the
		// stack found for the guid must pass the check and be a Backpack.
		if (!fromChest) {
			IInventory parentInventory = UniqueItem.getInventoryContaining(player, guid, null);
			ItemStack stack = UniqueItem.getItem(parentInventory, guid);
			if (stack.func_190926_b() || !(stack.func_77973_b() instanceof Backpack)) {
				return null;
			}
		}
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(player, guid);
		if (tag == null) {
			UniqueItemData.permissionError("open", Backpack.name).log(player);
			return null;
		}

		UniqueItemInventory inventory = UniqueItemInventory.createInventory(Common.backpack, player, guid);
		if (inventory == null) return null;
		// getBackpackSize returns the width when passed true and the height when passed false, so
		// the arguments go in the constructor's width, height order.
		BackpackContainer container = new BackpackContainer(player,
				Backpack.getBackpackSize(player.field_70170_p, tag, guid, true),
				Backpack.getBackpackSize(player.field_70170_p, tag, guid, false),
				inventory);
		openContainers.put(guid, new WeakReference<BackpackContainer>(container));
		return container;
	}
	
	@Override
	public int getRowSize() {
		return width;
	}
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	@Override
	public int getSlotCount() {
		return (width*height);
	}
	/**
	 * Reserves 22 pixels above the contents when this container's stack is laid out on top, which
	 * is where initButtons puts the back button, at y 0.
	 */
	public int getOffset() {
		return (container.layout.isTop(stackId))?22:0;
	}
	
	
	public static final ResourceLocation texture =
    new ResourceLocation("backpacks16840", "textures/gui/backpack.png");
	
	/**
	 * Shown until initContainer sets the real name.
	 */
	private String name = "???";
	private UniqueItemInventory inventory;
	private String id;
	private int width;
	private int height;
	public BackpackContainer(EntityPlayer player, int width, int height, UniqueItemInventory inventory) {
		// For a 9 by 3 backpack the GUI is 14 + 9*18 = 176 wide and 24 + 3*18 + 22 = 100 tall. The
		// final 22 leaves room for the back button strip.
		super(14 + width*18, 24 + height*18 + 22);
		this.inventory = inventory;
		this.id = inventory.getIdentifier();
		idChain = new ArrayList<String>();
		// Fills idChain right away; initContainer refreshes it again before the slots are built.
		UniqueItem.refreshIdChain(player, this.id, null, idChain);
		this.width = width;
		this.height = height;
	}

		@Override
	public boolean initContainer(EntityPlayer player) {
		// stackId is saved here and put back just before the slots are added, so they are
		// registered under the id this call started with.
		final int cachedStackId = stackId;
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(player, id);
		if (tag == null) {
			UniqueItemData.permissionError("use", Backpack.name).log(player);
			return false;
		}
		// A backpack opened from a chest skips the id chain refresh, and also skips the item
		// lookup further down.
		if (!container.fromChest && !UniqueItem.refreshIdChain(player, this.id, null, this.idChain)) {
			new Translatable("problem.backpack404").log(player);
			return false;
		}
		// The inventory is built again only if it is still null, and the call fails when that
		// build returns null too.
		if (inventory == null) {
			inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
		}
		if (inventory == null) {
			new Translatable("problem.backpack404").log(player);
			return false;
		}
		inventory.refreshInventory();
		
		if (!container.fromChest) {
			ItemStack backpack = UniqueItem.findItem(player, this.getId());
			if (backpack.func_190926_b() || !(backpack.func_77973_b() instanceof Backpack)) {
				new Translatable("problem.backpack404").log(player);
				return false;
			}
			this.name = backpack.func_82833_r();
		} else {
			if (tag.func_74764_b("custom-name")) {
				this.name = tag.func_74779_i("custom-name");
			} else {
				// If the stored data has no colour key, colour 3 is used. The name then comes from
				// a new backpack stack of that colour.
				int color = tag.func_74762_e("color");
				if (!tag.func_74764_b("color"))
					color = 3;
				this.name = (new ItemStack(Common.backpack, 1, color)).func_82833_r();
			}
		}
		
		this.width = Backpack.getBackpackSize(player.field_70170_p, tag, id, true);
		this.height = Backpack.getBackpackSize(player.field_70170_p, tag, id, false);
		
		// When the stored size has changed, only the GUI size is updated and reupdateContainers is
		// flagged. The call returns without adding slots, so slots are only added on a call whose
		// size already matches.
		if (guiWidth != 14 + width*18 || guiHeight != 24 + height*18 + 22) {
			guiWidth = 14 + width*18;
			guiHeight = 24 + height*18 + 22;
			container.reupdateContainers = true;
			return true;
		}
		this.stackId = cachedStackId;
		// Slots go in row-major order. Slot j + i*width sits at x 8 + j*18 and y 18 + i*18 plus
		// the offset, so in a 9-wide pack index 10 is row 1, column 1, at (26, 36).
		for (int i = 0; i < height; i++) for (int j = 0; j < width; j++) {
			addSlotToContainer(ContainerStack.ContainerSection.CHEST,
					new BackpackContainerSlot(player, this.inventory, j + i*width, 8 + j*18, 18 + i*18 + getOffset()));
		}
		return true;
	}
	public class BackpackContainerSlot extends StackableContainer.ContainerSlot {
		public BackpackContainerSlot(EntityPlayer player, IInventory inventoryIn, int index, int xPosition, int yPosition) {
			super(player, inventoryIn, index, xPosition, yPosition);
		}
		/** Taking items out needs permission level 2, as moving them does. */
		@Override
		public boolean func_82869_a(EntityPlayer player) {
			return UniqueItemData.get(player.field_70170_p).hasRequiredPermission(player, BackpackContainer.this.getId(), 2);
		}
		@Override
        public boolean func_75214_a(ItemStack stack) {
			// Putting items in needs permission level 2 too.
			if (!func_82869_a(player))
				return false;
			// With nesting disabled, neither kind of backpack can be placed inside.
			if (Common.disableNesting &&
					(stack.func_77973_b() instanceof Backpack ||
					stack.func_77973_b() instanceof QuantumBackpack)) {
				return false;
			}
			UniqueItemData data = UniqueItemData.get(((UniqueItemInventory)field_75224_c).world);
			NBTTagCompound backpackData = data.getItemData(BackpackContainer.this.getId(), false);
			// The backpack's stored data can reject the stack through InventoryScanner before the
			// default slot rules are checked.
			if (!InventoryScanner.backpackCanAccept(backpackData, stack)) {
				return false;
			}
        	return super.func_75214_a(stack);
        }
	}
	
	/**
	 * Refreshes every sibling container in the list and stops with false at the first one whose
	 * chain, inventory or item can't be found. Each sibling's stackId is saved and restored around
	 * its refresh.
	 */
	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		for (StackableContainer sibling : containers) {
			BackpackContainer that = (BackpackContainer) sibling;
			int cached_stackId = that.stackId;
			// fromChest is read from this container's shared stack for every sibling.
			if (!container.fromChest &&
				!UniqueItem.refreshIdChain(player, that.id, null, that.idChain)) {
				return false;
			}
			// Unlike initContainer, this does not rebuild a null inventory; it just fails.
			if (that.inventory == null) {
				return false;
			}
			that.inventory.refreshInventory();
			if (!container.fromChest) {
				ItemStack backpack = UniqueItem.findItem(player, that.getId());
				if (backpack.func_190926_b() || !(backpack.func_77973_b() instanceof Backpack)) {
					return false;
				}
			}
			that.stackId = cached_stackId;
		}
		return true;
	}
	
	@Override
	public void onClosed(EntityPlayer player) {
	}
	
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot) {
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		// Without level 2 the player can't move anything out, and the constant stack is returned.
		if (!data.hasRequiredPermission(player, id, 2)) return ItemStack.field_190927_a;
        ItemStack itemstack = ItemStack.field_190927_a;

        if (slot != null && slot.func_75216_d())
        {
        	
            ItemStack itemstack1 = slot.func_75211_c();
            if (Common.disableNesting &&
					(itemstack1.func_77973_b() instanceof Backpack ||
					 itemstack1.func_77973_b() instanceof QuantumBackpack)) {
				return ItemStack.field_190927_a;
			}
            NBTTagCompound backpackData = data.getItemData(getId(), false);
			if (!InventoryScanner.backpackCanAccept(backpackData, itemstack1)) {
				return ItemStack.field_190927_a;
			}
            // The copy keeps the stack as it was before merging, for the count comparisons below,
            // and is the value returned.
            itemstack = itemstack1.func_77946_l();
            // The slot is cleared before merging and given its stack back if the merge fails.
            slot.func_75215_d(ItemStack.field_190927_a);

            // Merges only into this backpack's own inventory slots, from 0 up to the inventory's
            // size.
            if (!container.mergeItemStack(this, itemstack1, 0, this.inventory.func_70302_i_(), false))
            {
                slot.func_75215_d(itemstack1);
                return ItemStack.field_190927_a;
            }

            slot.func_75220_a(itemstack1, itemstack);

            if (itemstack1.func_190916_E() != 0)
            {
                slot.func_75215_d(itemstack1);
            }
            else
            {
                slot.func_75218_e();
            }

            // An unchanged count means nothing moved, so the constant stack is returned.
            if (itemstack1.func_190916_E() == itemstack.func_190916_E())
            {
                return ItemStack.field_190927_a;
            }
            // If the slot still holds the same count and belongs to this container, the move made
            // no progress, so it stops here.
            if (!slot.func_75211_c().func_190926_b() && slot.func_75211_c().func_190916_E() == itemstack.func_190916_E() &&
            		container.getContainer(slot.stackId) == this)
            {
            	return ItemStack.field_190927_a;
            }
            slot.func_190901_a(player, itemstack);
        }

        return itemstack;
    }
	
	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY) {
		gui.text(this, this.name)
			.truncateString(guiWidth - 16)
			.drawString(8, 6 + getOffset(), 0xFF404040);
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY) {
		GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gui.bindTexture(texture);
        
        // Nine-slice tiling: a first column 25 wide, middle columns 18 and a last column 25, and
        // rows 35, 18 and 25. For 9 by 3 that gives 25 + 7*18 + 25 = 176 by 35 + 18 + 25 = 78,
        // which is the GUI height minus the 22-pixel strip.
        int width = 0;
		for (int i = 0; i < this.width; i++) {
			int u = (i == 0)?0:((i == (this.width - 1))?43:25);
			int xLength = (i == 0||i == (this.width - 1))?25:18;
			int height = 0;
			for (int j = 0; j < this.height; j++) {
				int v = (j == 0)?0:((j == (this.height - 1))?53:35);
				int yLength = (j == 0)?35:((j == (this.height - 1))?25:18);
				gui.drawTexture(this, width, height + getOffset(), xLength, yLength, u, v);
				height += yLength;
			}
			width += xLength;
		}
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons() {
		// Captured so that the button callback closes the stack this container had when its
		// buttons were made.
		final int stackId = this.stackId;
		gui.addButton(new StackableContainer.ContainerButton(0, 0,
				container.layout.isTop(stackId)?0:(guiHeight - 20),
				guiWidth, 20, gui.getBackButtonText(this), new ContainerStack.Callback() {
			@Override
			public void call() {
				BackpackContainer.this.gui.closeContainer(stackId);
			}
		}, 68));
		// The sort button appears only on backpacks wider than 5 and only when the client player
		// has level 2. Clicking it asks the server to sort.
		if (width > 5 &&
				UniqueItemData.get(Minecraft.func_71410_x().field_71439_g.field_70170_p).hasRequiredPermission(Minecraft.func_71410_x().field_71439_g, id, 2))
			gui.addButton(
				new ImageButton(this,
						1,
						guiWidth - 24,
						container.layout.isTop(stackId)?7:(guiHeight - 20),
						23,
						13,
						texture,
						0,
						78
				).setCallback(new ContainerStack.Callback() {
					@Override
					public void call() {
						Common.channel.sendToServer(new PacketHandler.SortBackpack(getId()));
					}
				})
			);
	}
	
	@SideOnly(Side.CLIENT)
	@Override
	public boolean keyPressed(char typedChar, int keyCode) {
		if (keyCode == Common.permissionKey.func_151463_i()) {
			// With shift held on the first stack the key is not handled here, so other handlers
			// can take it.
			if ((Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)||Keyboard.isKeyDown(Keyboard.KEY_RSHIFT)) && stackId == 0)
				return false;
			String id = getId();
			// Asks the server to open the permission group for this backpack, labelled "I_" plus
			// its id.
			Common.channel.sendToServer(new brad16840.common.permissions.PacketHandler.OpenGroup(0, new ClientState.PermissionGroupState(id, "I_" + id, 0, true), true));
			return true;
		} else if (Common.loaderKeyBinding != null && keyCode == Common.loaderKeyBinding.func_151463_i()) {
			Common.channel.sendToServer(new brad16840.common.PacketHandler.OpenEditorWindow("loader", 
					(Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)||Keyboard.isKeyDown(Keyboard.KEY_RSHIFT))?1:0, false));
			return true;
		} else if (keyCode == Keyboard.KEY_PAUSE) {
			EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
			UniqueItemData data = UniqueItemData.get(player.field_70170_p);
			// Pausing needs level 2. Without it an error is logged and the key is still consumed.
			if (!data.hasRequiredPermission(player, this.id, 2)) {
				UniqueItemData.permissionError("modify", this.name).log(player);
				return true;
			}
			NBTTagCompound tag = data.getItemData(player, this.id);
			if (tag != null && tag.func_150297_b("collect", 10)) { // 10 is a compound
				tag = tag.func_74775_l("collect");
				// toggle the paused state of auto-collection
				boolean wasPaused = tag.func_74767_n("collect-paused");
				tag.func_74757_a("collect-paused", !wasPaused);
				// The client's copy is flipped and marked dirty, and the server is sent the new
				// state.
				data.markItemDirty(this.id);
				new Translatable(
						"message.backpackcollection" + (wasPaused?("un"):"") + "paused")
					.log(player);
				Common.channel.sendToServer(new PacketHandler.PauseBackpackAutoCollect(
						this.id, !wasPaused));
				return true;
			}
			// The key is consumed even when the backpack has no collect settings.
			return true;
		}
		return false;
	}
	
	@Override
	public boolean customRightClick(EntityPlayer player, int slotId, boolean holdingShift) {
		ItemStack stack = this.container.func_75139_a(slotId).func_75211_c();
		int stackId = this.stackId;
		// Shift sends new screens to the next stack, wrapping round. With 2 stacks, stack 1 goes
		// to 0.
		if (holdingShift) stackId = (stackId + 1) < this.container.stacks.length?stackId + 1:0;
		if (!stack.func_190926_b()) {
			if (stack.func_77973_b() instanceof Backpack) {
				// The open inventories are saved before a nested backpack is opened on top of
				// them.
				this.container.saveInventories(player);
				StackableContainer c = ((Backpack) stack.func_77973_b()).openContainer(player,
						this.inventory,
						this.container.func_75139_a(slotId).getSlotIndex(),
						stack, stackId);
				if (c != null) this.container.addContainer(player,
						((Backpack) stack.func_77973_b()).getPreferreredStack(this.container, stackId), c);
				else {
					// A nested open that fails only sets overrideFailed on the client.
					if (this.isClient())
						this.gui.overrideFailed = true;
				}
				return true;
			} else if (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150462_ai) &&
					!Common.disableCraftingGui) {
				this.container.saveInventories(player);
				this.container.addContainer(player, stackId, new CraftingContainer(player));
				return true;
			} else if (stack.func_77973_b() instanceof BackpackPouchUpgrade) {
				// Searches from the end for the size pair that matches the current width and
				// height, then steps to the next pair. Matching the last pair means the pack is
				// fully upgraded, and no match at all logs an irregular size.
				for (int i = Backpack.widths.length - 1; i >= 0; i--) {
					if (Backpack.widths[i] == this.width && Backpack.heights[i] == height) {
						i++;
						if (i >= Backpack.widths.length) {
							new Translatable(
									"problem.backpackfullyupgraded")
								.log(player);
							return true;
						}
						UniqueItemData data = UniqueItemData.get(player.field_70170_p);
						if (!data.hasRequiredPermission(player, this.id, 2)) {
							UniqueItemData.permissionError("resize", Backpack.name).log(player);
							return true;
						}
						// One pouch is used up. When the stack reaches zero the slot is cleared,
						// otherwise the slot is told it changed.
						stack.func_190917_f(-1);
						if (stack.func_190916_E() == 0)
							this.container.func_75139_a(slotId).func_75215_d(ItemStack.field_190927_a);
						else
							this.container.func_75139_a(slotId).func_75218_e();
						this.container.saveInventories(player);
						// A failed resize only logs an error, but the inventory and containers are
						// refreshed either way.
						if (!Backpack.setBackpackSize(player, this.id, Backpack.widths[i], Backpack.heights[i])) {
							UniqueItemData.permissionError("modify", Backpack.name).log(player);
						}
						this.inventory.refreshInventory();
						this.container.updateContainers(player);
						return true;
					}
				}
				new Translatable("problem.irregularbackpacksize")
					.log(player);
				return true;
			} else if (stack.func_77973_b() instanceof Backpack.BackpackResizer) {
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, this.id, 2)) {
					UniqueItemData.permissionError("resize", Backpack.name).log(player);
					return true;
				}
				int position = this.container.func_75139_a(slotId).getSlotIndex();
				// The clicked slot's index, read against the current width, picks the new size.
				// With width 9 and index 20 that gives row 2, column 2, so the pack becomes 4 by
				// 4, each plus 2.
				int newHeight = position / this.width;
				int newWidth = position - newHeight * this.width;
				this.container.saveInventories(player);
				if (!Backpack.setBackpackSize(player, this.id, newWidth + 2, newHeight + 2)) {
					UniqueItemData.permissionError("modify", Backpack.name).log(player);
				}
				this.inventory.refreshInventory();
				this.container.updateContainers(player);
				return true;
			} else if (stack.func_77973_b() instanceof ItemDye) {
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, this.id, 2)) {
					UniqueItemData.permissionError("dye", Backpack.name).log(player);
					return true;
				}
				stack.func_190917_f(-1);
				if (stack.func_190916_E() == 0)
					this.container.func_75139_a(slotId).func_75215_d(ItemStack.field_190927_a);
				else
					this.container.func_75139_a(slotId).func_75218_e();
				this.container.saveInventories(player);
				// The dye's damage value becomes the colour. Backpack items of 16 and above keep their
				// +16 offset.
				final int color = stack.func_77952_i();
				// Recolours every item stack for this id that modifyItems passes in, skipping
				// nulls. Setting the stored colour below as well keeps the data and the items
				// matching.
				UniqueItem.modifyItems(player, this.getId(), null, new UniqueItem.ItemStackCallback() {
					@Override
					public void callback(ItemStack stack) {
						if (stack != null) {
							if (stack.func_77952_i() >= 16)
								stack.func_77964_b(color + 16);
							else
								stack.func_77964_b(color);
						}
					}
				});
				Backpack.setBackpackColor(player, this.getId(), color);
				this.container.updateContainers(player);
				return true;
			} else if (stack.func_77973_b() instanceof ItemSign) {
				UniqueItemData data = UniqueItemData.get(player.field_70170_p);
				if (!data.hasRequiredPermission(player, this.id, 2)) {
					UniqueItemData.permissionError("rename", Backpack.name).log(player);
					return true;
				}
				stack.func_190917_f(-1);
				if (stack.func_190916_E() == 0)
					this.container.func_75139_a(slotId).func_75215_d(ItemStack.field_190927_a);
				else
					this.container.func_75139_a(slotId).func_75218_e();
				this.container.saveInventories(player);
				// A RenameContainer for this backpack is added with a null preferred stack, after
				// one sign is used up.
				this.container.addContainer(player, null, new RenameContainer(getId()));
				return true;
			} else if (stack.func_77973_b() instanceof UniqueItem.OpenableItem) {
				// Any other openable item is opened on top in the same way as a nested backpack,
				// using its own preferred stack.
				this.container.saveInventories(player);
				UniqueItem.OpenableItem item = (UniqueItem.OpenableItem) stack.func_77973_b();
				StackableContainer c = item.openContainer(player, this.inventory,
						this.container.func_75139_a(slotId).getSlotIndex(),
						stack, stackId);
				if (c != null) this.container.addContainer(player,
						item.getPreferreredStack(this.container, stackId), c);
				else {
					if (this.isClient())
						this.gui.overrideFailed = true;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void static_saveInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		for (StackableContainer sibling : containers) {
			BackpackContainer that = (BackpackContainer) sibling;
			that.inventory.saveInventory();
		}
	}
}
