/*
 * A backpack item whose metadata carries a color from 0 to 15, plus 16 while the backpack is open,
 * and whose contents and settings live in per-identifier NBT data kept by UniqueItemData.
 * Right-click on the client first makes sure the stack has identifiers, then sends
 * OpenItemOnServer; open() then shows a gui, and openContainer or viewItem build containers sized
 * by getBackpackSize. onIdentification fills in that per-identifier data the first time, and
 * updateItemStack keeps the open flag in the metadata current. widths, heights and forceDefaults
 * are static and shared by every instance; they have no initializer here, so they must be assigned
 * before any size is read.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.BackpackView;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.EmptyRestorerView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class Backpack extends UniqueItem implements UniqueItem.UpdatableItem, UniqueItem.OpenableItem, UniqueItem.ContainerItem, UniqueItem.ViewableItem
{				
	public static int[] _widths = new int[] { 9, 9, 9, 9, 9, 9 };		//Width of backpack at each 'level'
	public static int[] _heights = new int[] { 3, 4, 5, 6, 7, 8 };		//Height
	public static boolean _forceDefaults = false;
	/**
	 * The underscore arrays and flag hold the defaults; the plain widths, heights and
	 * forceDefaults are what getBackpackSize and onIdentification actually read, and index 0 of
	 * each array is the fallback size.
	 */
	public static int[] widths;
	public static int[] heights;
	public static boolean forceDefaults;
	/**
	 * Client-side switch checked by open(): when set, a successful open shows
	 * StandaloneBackpackGui and clears the switch, while a failed one asks an already shown
	 * standalone screen to reopen.
	 */
	public static boolean openingStandalone = false;
	
	public String field_77774_bZ;			//Name
	/**
	 * Static, so each constructor call replaces this one shared value, which permission errors use
	 * as the item's display name.
	 */
	public static Translatable name;
	/**
	 * The index here is the color number, so the order fixes which metadata maps to which name in
	 * translation keys and in the creative list.
	 */
	public static final String[] colors = new String[] {
		"black", "red", "green", "brown", "blue", "purple", "cyan", "silver",
		"gray", "pink", "lime", "yellow", "light_blue", "magenta", "orange", "white"
	};
	
	public Backpack(String unlocalizedName)
	{
		this.field_77774_bZ = unlocalizedName;
		
		func_77625_d(1);
		func_77637_a(CreativeTabs.field_78026_f);
		func_77655_b(unlocalizedName);
		
		this.name = new Translatable("item." + unlocalizedName + ".name");
		this.name.toLowerCase = true;
	}
	
	/**
	 * Metadata from 0 to 15 picks a color, and 16 to 31 picks the same color with ".open" added;
	 * any other value falls back to the bare key. Example: 20 is above 15, so the suffix becomes
	 * ".open", 20 minus 16 is 4, and the key becomes "item.<name>.blue.open".
	 */
	public String func_77667_c(ItemStack itemstack)
	{
		int metadata = itemstack.func_77952_i();
		if (metadata < 0 || metadata > 31)
		{
			return "item." + field_77774_bZ;
		}
		else
		{
			String end = "";
			if (metadata > 15)
			{
				end = ".open";
				metadata -= 16;
			}
			return "item." + field_77774_bZ + "." + colors[metadata] + end;
		}
	}
	
	/**
	 * When the player check passes and backpack blocks are enabled, the held stack is placed as a
	 * backpack block through Common.backpackBlock and SUCCESS is returned; otherwise PASS lets
	 * ordinary use continue.
	 */
	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		if (player.func_70093_af() && !Common.disableBackpackBlocks)
		{
			ItemStack itemStack = player.func_184586_b(hand);
			Common.backpackBlock.placeBlockAt(itemStack, player, world, pos, side, hitX, hitY, hitZ, hand);
			return EnumActionResult.SUCCESS;
		}
		return EnumActionResult.PASS;
	}

	/**
	 * Returns PASS under the same condition as func_180614_a, so the placement there is reached
	 * instead of the inherited first-use handling.
	 */
	@Override
	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand)
	{
		if (player.func_70093_af() && !Common.disableBackpackBlocks)
		{
			return EnumActionResult.PASS;
		}
		return super.onItemUseFirst(player, world, pos, side, hitX, hitY, hitZ, hand);
	}
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		//This is when holding the backpack and right clicking... this is the first code executed for opening the backpack.
		ItemStack stack = player.func_184586_b(hand);
		// Only this branch does anything; the identifiers are checked in the player inventory with
		// slot index -1, and the server is asked to open the backpack only when that check
		// succeeds. The result is always SUCCESS with the stack unchanged.
		if (world.field_72995_K)
		{
			ArrayList<String> dataNeeded = new ArrayList<String>();
			if (Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, dataNeeded))
			{
				Common.channel.sendToServer(new PacketHandler.OpenItemOnServer(this.getIdentifier(stack)));
			}
		}
		return new ActionResult(EnumActionResult.SUCCESS, stack);
	}

	/**
	 * Returns false when identifiers can't be ensured, and also when the standalone gui was opened
	 * instead. Past that point, the field_72995_K side returns true without opening anything, and
	 * the other side opens gui 4.
	 */
	@Override
	public boolean open(EntityPlayer player, ItemStack stack, World world)
	{
		ArrayList<String> dataNeeded = new ArrayList<String>();
		if (!Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, dataNeeded))
		{
			if (MessageChannel.getEffectiveSide() == Side.CLIENT && openingStandalone)
			{
				Minecraft mc = Minecraft.func_71410_x();
				if (mc != null)
				{
					if(mc.field_71462_r instanceof StandaloneBackpackGui)
					{
						((StandaloneBackpackGui)mc.field_71462_r).triggerReopen = true;
					}
				}
			}
			return false;
		}
		else 
		{
			if (MessageChannel.getEffectiveSide() == Side.CLIENT)
			{
				if (openingStandalone)
				{
					// Cleared before opening, so the next open takes the normal path unless the
					// switch is set again.
					openingStandalone = false;
					
					
					StandaloneBackpackGui.open(player, stack);
					return false;
				}
			}
		}
		
		if (world.field_72995_K)
		{
			return true;
		}

		// The stack is recorded as Common.proxy.guiItem only when its identifier matches neither
		// the func_184614_ca stack nor the func_184592_cb stack.
		if( !UniqueItem.getIdentifier(player.func_184614_ca()).equals(UniqueItem.getIdentifier(stack)) &&
			!UniqueItem.getIdentifier(player.func_184592_cb()).equals(UniqueItem.getIdentifier(stack))
		)
		{
			Common.proxy.guiItem = stack;
		}
		
		// The func_70445_o stack is set aside and cleared before openGui. It is put back and
		// synced to the client only if a ContainerStack opened; otherwise a non-empty stack is
		// passed to func_71019_a instead of being lost.
		ItemStack s = player.field_71071_by.func_70445_o();
		player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
		player.openGui("backpacks16840", 4, world, (int) player.field_70165_t, (int) player.field_70163_u, (int) player.field_70161_v);
		if (player.field_71070_bA instanceof ContainerStack)
		{
			player.field_71071_by.func_70437_b(s);
			Common.channel.sendToPlayer(player, new PacketHandler.TellTheClientTheHeldItemStackHasChanged(s));
		}
		else if (!s.func_190926_b())
		{
			player.func_71019_a(s, false);
		}

		return true;
	}
	
	/**
	 * Identifiers are checked at index num in parentInventory. fromChest is carried over from an
	 * already open ContainerStack and is false otherwise.
	 */
	@Override
	public StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack itemStack, int num) {
		ArrayList<String> dataNeeded = new ArrayList<String>();

		if (!Common.ensureInventoryIdentifiers(player, parentInventory, itemStack, num, dataNeeded))
		{
			return null;
		}
		
		boolean fromChest = false;
		if (player.field_71070_bA instanceof ContainerStack)
		{
			fromChest = ((ContainerStack)player.field_71070_bA).fromChest;
		}
		return BackpackContainer.openContainer(player, getIdentifier(itemStack), fromChest);
	}
	
	/**
	 * A null id yields an EmptyRestorerView, "none" marks an unidentified item and yields null,
	 * and any other id needs both the player's item data and a built inventory, logging the
	 * matching problem and returning null if either is missing.
	 */
	@Override
	public StackableContainer viewItem(EntityPlayer player, String id, int playerInventorySlot) {
		if (id == null)
		{
			return new EmptyRestorerView();
		}
		else if (id.equals("none"))
		{
			return null;
		}
		else
		{
			NBTTagCompound itemData = UniqueItemData.get(player.field_70170_p).getItemData(player, id);
			if (itemData == null)
			{
				UniqueItemData.permissionError("view", Backpack.name).log(player);
				return null;
			}
			
			UniqueItemInventory inventory = UniqueItemInventory.createInventory(Common.backpack, player, id);
			if (inventory == null)
			{
				new Translatable("problem.invalidbackpackinventory").log(player);
				return null;
			}
			
			return new BackpackView(getBackpackSize(player.field_70170_p, itemData, id, true), getBackpackSize(player.field_70170_p, itemData, id, false), inventory, playerInventorySlot);
		}
	}
	
	/**
	 * Keeps the open flag in the metadata in step with whether this identifier is in the slot's
	 * chain. Example: blue is 4 and becomes 20 while the backpack is in the chain, then goes back
	 * to 4 once it is not. Unidentified stacks are left alone.
	 */
	@Override
	public void updateItemStack(StackableContainer.ContainerSlot slot, ItemStack itemStack) {
		String identifier = this.getIdentifier(itemStack);
		if (identifier.equals("none"))
		{
			return;
		}
		
		if (slot != null && slot.chainContains(identifier, true))
		{
			if (itemStack.func_77952_i() < 16)
			{
				itemStack.func_77964_b(itemStack.func_77952_i() + 16);
			}
		}
		else
		{
			if (itemStack.func_77952_i() >= 16)
			{
				itemStack.func_77964_b(itemStack.func_77952_i() - 16);
			}
		}
	}
	@Override
	public Integer getPreferreredStack(ContainerStack container, int num)
	{
		return num;
	}
	
	/**
	 * A missing width or height is first filled in from index 0 and marked dirty. Without
	 * forceDefaults, the first pass of the loop returns the stored value, raised to at least 1.
	 * With forceDefaults, the stored pair counts only if it equals a widths/heights pair at the
	 * same index; otherwise index 0 is used. Example with the default arrays: a stored 9x4 matches
	 * at index 1 and gives 9 or 4, while a stored 10x4 matches nothing and gives 9 or 3.
	 */
	public static int getBackpackSize(World world, NBTTagCompound data, String identifier, boolean getWidth)
	{
		boolean isDirty = false;
		if (!data.func_74764_b("width"))
		{
			data.func_74768_a("width", widths[0]);
			isDirty = true;
		}
		if (!data.func_74764_b("height"))
		{
			data.func_74768_a("height", heights[0]);
			isDirty = true;
		}
		if (isDirty)
		{
			UniqueItemData.get(world).markItemDirty(identifier);
		}
		
		int width  = data.func_74762_e("width");
		int height = data.func_74762_e("height");
		
		for(int i = 0; i < widths.length; i++)
		{
			if (forceDefaults)
			{
				if (widths[i] != width || heights[i] != height)
				{
					continue;
				}
			}
			
			int result = getWidth ? width : height;
			if (result < 1)
			{
				result = 1;
			}
			return result;
		}
		
		return getWidth ? widths[0] : heights[0];
	}
	
	/**
	 * Needs permission level 2. Width and height are written both to the item data and to its
	 * "inventory" tag so the two stay the same. There is no range check here; values below 1 are
	 * raised only when read back through getBackpackSize.
	 */
	public static boolean setBackpackSize(EntityPlayer player, String id, int width, int height)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if (!data.hasRequiredPermission(player, id, 2))
		{
			UniqueItemData.permissionError("resize", Backpack.name).send(player);
			return false;
		}
		
		NBTTagCompound tag = data.getItemData(player, id);
		if (tag == null)
		{
			return false;
		}
		
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		
		tag = tag.func_74775_l("inventory");
		tag.func_74768_a("width", width);
		tag.func_74768_a("height", height);
		
		data.markItemDirty(id);
		return true;
	}
	
	/**
	 * Needs permission level 2. A color above 15 loses 16, so an open-flag value such as 20 is
	 * stored as 4.
	 */
	public static boolean setBackpackColor(EntityPlayer player, String id, int color)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		if (!data.hasRequiredPermission(player, id, 2))
		{
			UniqueItemData.permissionError("dye", Backpack.name).send(player);
			return false;
		}
		
		NBTTagCompound tag = data.getItemData(player, id);
		if (tag == null)
		{
			return false;
		}
		
		if (color > 15)
		{
			color -= 16;
		}
		tag.func_74768_a("color", color);
		
		data.markItemDirty(id);
		return true;
	}
	
	/**
	 * These delegate to getBackpackSize, so reading a slot size can also write default sizes and
	 * mark the item dirty.
	 */
	@Override
	public int getSlotWidth(World world, NBTTagCompound data, String identifier) {
		return getBackpackSize(world, data, identifier, true);
	}
	@Override
	public int getSlotHeight(World world, NBTTagCompound data, String identifier) {
		return getBackpackSize(world, data, identifier, false);
	}
	
	/**
	 * Client only; returns null when no Minecraft instance exists.
	 */
	@SideOnly(Side.CLIENT)
	private EntityPlayer getCurrentPlayer()
	{
		Minecraft mc = Minecraft.func_71410_x();
		if (mc != null)
		{
			return mc.field_71439_g;
		}
		return null;
	}

	/**
	 * An unidentified stack shows "unidentified", and a stack whose identifier has no subscription
	 * shows its id. When a client player is available, the first failed check among deleted, level
	 * 1 and level 2 adds one line and stops. The id line shows the first 13 characters uppercased,
	 * so identifiers must be at least 13 long. hideUniqueItemIds suppresses every id and
	 * unidentified line.
	 */
	public void func_77624_a(ItemStack item, World world, List tooltip, ITooltipFlag flag) {
		String identifier = this.getIdentifier(item);
		if (identifier.equals("none"))
		{
			if (Common.hideUniqueItemIds)
			{
				return;
			}
			else
			{
				new Translatable("tooltip.unidentified").addTo(tooltip);
			}
		}
		else
		{
			UniqueItemData data = UniqueItemData.get(world);
			if (!data.isSubscribed(identifier))
			{
				if (Common.hideUniqueItemIds)
				{
					return;
				}
				else
				{
					new Translatable("tooltip.id", identifier.substring(0, 13).toUpperCase()).addTo(tooltip);
				}
			}
			else
			{
				EntityPlayer player = null;
				
				// On the server no player is resolved, so the permission lines are skipped.
				if (FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT)
				{
					player = getCurrentPlayer();
				}
				
				if (player != null)
				{
					if (data.isPermissionDeleted(player, identifier))
					{
						new Translatable("tooltip.deleted").addTo(tooltip);
						return;
					}
					if (!data.hasRequiredPermission(player, identifier, 1))
					{
						new Translatable("tooltip.unopenable").addTo(tooltip);
						return;
					}
					if (!data.hasRequiredPermission(player, identifier, 2))
					{
						new Translatable("tooltip.uneditable").addTo(tooltip);
						return;
					}
				}
				
				if (Common.hideUniqueItemIds)
				{
					return;
				}
				else
				{
					new Translatable("tooltip.id", identifier.substring(0, 13).toUpperCase()).addTo(tooltip);
				}
			}
		}
	}

	/**
	 * A resizer item: using it only logs instructions, and when it is dropped it becomes an item
	 * entity with a lifespan of 1 so it vanishes almost at once.
	 */
	public static class BackpackResizer extends Item
	{
		public String field_77774_bZ;
		
		public BackpackResizer(String unlocalizedName)
		{
			super();
			
			this.field_77774_bZ = unlocalizedName;
			func_77625_d(1);
			func_77637_a(CreativeTabs.field_78026_f);
			func_77655_b(unlocalizedName);
		}
		
		public void func_77624_a(ItemStack item, World world, List tooltip, ITooltipFlag flag)
		{
			new Translatable("tooltip.backpackresizer").addTo(tooltip);
		}
		
		@Override
		public boolean hasCustomEntity(ItemStack stack) {
			return true;
		}
		
		@Override
		public Entity createEntity(World world, Entity location, ItemStack itemstack) {
			// An entity that is already an EntityItem just gets its lifespan cut to 1, and null is
			// returned instead of a replacement.
			if (location instanceof EntityItem)
			{
				((EntityItem)location).lifespan = 1; //REALLY make sure it despawns
				return null;
			}
			else
			{
				// A new EntityItem copies the source entity's position and its motion and rotation
				// fields.
				EntityItem item = new EntityItem(world, location.field_70165_t, location.field_70163_u, location.field_70161_v, itemstack);
				item.field_70159_w = location.field_70159_w;
				item.field_70181_x = location.field_70181_x;
				item.field_70179_y = location.field_70179_y;
				item.field_70177_z = location.field_70177_z;
				item.func_174867_a(10); //can't wait too long
				item.lifespan = 1; //REALLY make sure it despawns
				return item;
			}
		}
		
		/**
		 * Logs the resizer instructions and returns SUCCESS with the stack unchanged.
		 */
		@Override
		public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
		{
			ItemStack stack = player.func_184586_b(hand);
			new Translatable("message.resizerinstructions").log(player);
			return new ActionResult(EnumActionResult.SUCCESS, stack);
		}
	}
	
	/**
	 * This string is also written as "container-type" in the inventory tag by onIdentification.
	 */
	@Override
	public String getContainerItemType()
	{
		return "backpack";
	}
	/**
	 * Seeds missing per-identifier data: an inventory tag, a custom name copied once from display
	 * Name and then applied to the stack, a color, a replenish tag with exclude set, and a size.
	 * Afterwards the stack's metadata is set to the stored color, which drops any open flag.
	 * Nothing happens when no data exists for the identifier.
	 */
	@Override
	public void onIdentification(EntityPlayer player, ItemStack item, String identifier) {
		super.onIdentification(player, item, identifier);
		
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound properties = data.getItemData(identifier, false);
		if (properties == null)
		{
			return;
		}
		
		if (!properties.func_74764_b("inventory"))
		{
			properties.func_74782_a("inventory", new NBTTagCompound());
		}
		if (!properties.func_74764_b("custom-name"))
		{
			if (properties.func_74764_b("display") && properties.func_74775_l("display").func_74764_b("Name"))
			{
				properties.func_74778_a("custom-name", properties.func_74775_l("display").func_74779_i("Name"));
			}
		}
		if (properties.func_74764_b("custom-name"))
		{
			item.func_151001_c(properties.func_74779_i("custom-name"));
		}
		if (!properties.func_74764_b("color"))
		{
			// The metadata is clamped into 0 to 15 rather than reduced by 16, so a value of 20
			// with no stored color gives color 15.
			properties.func_74768_a("color", Math.max(0, Math.min(item.func_77952_i(), 15)));
		}
		item.func_77964_b(properties.func_74762_e("color"));
		
		// 10 is the NBT compound type id, so any replenish value that is not a compound is
		// replaced.
		if (!properties.func_150297_b("replenish", 10))
		{
			NBTTagCompound replenish = new NBTTagCompound();
			replenish.func_74757_a("exclude", true);
			properties.func_74782_a("replenish", replenish);
		}
		
		if (!properties.func_74764_b("width"))	{ properties.func_74768_a("width", widths[0]); }
		if (!properties.func_74764_b("height"))	{ properties.func_74768_a("height", heights[0]); }
		
		int width = properties.func_74762_e("width");
		int height = properties.func_74762_e("height");

		// From here on, properties refers to the inventory tag, which is given the same width and
		// height as the parent.
		properties = properties.func_74775_l("inventory");
		if (!properties.func_74764_b("container-type"))
		{
			// This casts the stack's item to ContainerItem, so the stack must hold such an item.
			properties.func_74778_a("container-type", ((UniqueItem.ContainerItem)item.func_77973_b()).getContainerItemType());
		}
		properties.func_74768_a("width", width);
		properties.func_74768_a("height", height);
		
		data.markItemDirty(identifier);
	}

	@Override
	public boolean subscribeToContents() {
		return false;
	}

	/**
	 * Convenience form of the check against the player inventory, using slot index -1 as in
	 * open().
	 */
	@Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, ItemStack stack) {
		ArrayList<String> dataNeeded = new ArrayList<String>();
		return Common.ensureInventoryIdentifiers(player, player.field_71071_by, stack, -1, dataNeeded);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
		// Lists one closed stack per color, metadata 0 to 15, and only in the tab used by the
		// constructor.
		if (tab != CreativeTabs.field_78026_f) { return; }
		for(int i = 0; i < colors.length; i++)
		{
			items.add(new ItemStack(this, 1, i));
		}
	}
}
