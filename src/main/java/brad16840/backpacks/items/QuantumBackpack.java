/*
 * Implements the quantum backpack item, which holds no contents of its own and instead records the
 * position and dimension of a quantum chest as an "@Pos:" lore line. setChest writes that line,
 * and getInfo, getChestPosition and getChestDimension read it back; the full line is also the key
 * used to look up the chest's stored data and its virtual chest. Before anything opens,
 * ensureInventoryAndQuantumChestIdentifiers follows the chain of quantum backpacks stored in
 * linked chests and collects every identifier the player is not yet subscribed to. Opening then
 * goes either to the standalone client gui or to a server-side openGui call whose id carries the
 * dimension. Dropped stacks become item entities thrown towards the linked chest.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.StandaloneBackpackGui;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.MessageChannel;
import brad16840.common.PacketHandler;
import brad16840.common.StackableContainer;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

public class QuantumBackpack extends UniqueItem implements UniqueItem.OpenableItem{     
    public static Translatable error_chestNotFound = new Translatable("problem.openquantum404");
    public static Translatable error_chestEmpty = new Translatable("problem.openquantumempty");
    
    /**
     * Base name used to build "item." keys for uncoloured metadata; the coloured keys instead take
     * Common.backpack's name.
     */
    public String field_77774_bZ;
    
    public QuantumBackpack(String unlocalizedName) {
        this.field_77774_bZ = unlocalizedName;
        this.func_77625_d(1); // 1 stacks
        this.func_77637_a(CreativeTabs.field_78026_f);
        this.func_77655_b(unlocalizedName);
    }
    
    public String func_77667_c(ItemStack itemstack) // Get unlocalized name
    {  
       int metadata = itemstack.func_77952_i();
       // Metadata 1 to 32 selects one of 16 colours, with 17 to 32 wrapping back onto the same
       // colours; for example metadata 18 becomes 17, then 1, giving Backpack.colors[1], while 0
       // or 33 gives the plain name.
       if(metadata<1 || metadata>32)return "item."+this.field_77774_bZ;
       metadata--;
       if(metadata>15)
       {
    	   metadata -= 16;
       }
       return "item."+Common.backpack.field_77774_bZ+"."+Backpack.colors[metadata];
    }
    
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float x, float y, float z) 
    {
        // Under this condition the held stack is placed as a backpack block instead of being used;
        // otherwise PASS leaves the click to other handling.
        if (player.func_70093_af() && !Common.disableBackpackBlocks) {
            Common.backpackBlock.placeBlockAt(player.func_184586_b(hand), player, world, pos, side, x, y, z, hand);
            return EnumActionResult.SUCCESS;
        }
        return EnumActionResult.PASS;
    }
    
    @Override
    public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float x, float y, float z, EnumHand hand) {
        // Returning PASS under the same condition that func_180614_a tests keeps the superclass
        // from handling the click first, so block placement can still happen.
        if(player.func_70093_af() && !Common.disableBackpackBlocks) return EnumActionResult.PASS;
        return super.onItemUseFirst(player, world, pos, side, x, y, z, hand);
    }
    
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
    	ItemStack stack = player.func_184586_b(hand);
    	// Only the side that sends requests to the server checks identifiers, and it asks the
    	// server to open the item only when every needed identifier is present; the stack comes
    	// back unchanged with SUCCESS either way.
    	if(world.field_72995_K)
    	{
    		if(ensureInventoryAndQuantumChestIdentifiers(player, player.field_71071_by, stack, -1, getInfo(stack)))
    		{
           		Common.channel.sendToServer(new PacketHandler.OpenItemOnServer(getIdentifier(stack)));
    		}
    	}
        return new ActionResult(EnumActionResult.SUCCESS, stack);
    }

    public static String getInfo(ItemStack stack) {
        NBTTagCompound data = stack.func_77978_p();

        if(data!=null && data.func_74764_b("Lore")) {
            NBTTagList tl = data.func_150295_c("Lore", 8);
            for(int i=0; i<tl.func_74745_c(); ++i) {
                String s = tl.func_150307_f(i);
                if(s.startsWith("@Pos:")) {
                    return s;
                }
            }
            return "@Pos: 0, 0, 0; Dim: 0"; // No position stored, fall back to the origin
        }
        return "@Pos: 0, 0, 0; Dim: 0"; // No position stored, fall back to the origin
    }
    
    @SuppressWarnings("rawtypes")
	public void func_77624_a(ItemStack stack, World world, List tooltip, ITooltipFlag flag) // addInformation
    {
    	// When ids are hidden, the tooltip gets no line at all.
    	if(Common.hideUniqueItemIds)return; // Unique items aren't marked
    	
        String uuid = getIdentifier(stack);
        if(uuid.equals("none"))
        {
        	new Translatable("tooltip.unidentified").addTo(tooltip);
        }
        else
        {
        	// Only the first 13 characters of the identifier are shown, in upper case.
        	new Translatable("tooltip.id", uuid.substring(0, 13).toUpperCase()).addTo(tooltip);
        }
    }
    
    public static brad16840.common.BlockPos getChestPosition(ItemStack stack) {
        brad16840.common.BlockPos pos;
        String s = getInfo(stack);
        try {
            // Splitting on ';' and ':' turns "@Pos: 3, 64, -2; Dim: 1" into "@Pos", " 3, 64, -2",
            // " Dim", " 1"; the second part split on commas gives x=3, y=64, z=-2.
            String[] parts = s.split("[;:]")[1].split(",");
            pos = new brad16840.common.BlockPos(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        } catch(Exception e) {
            // Any malformed line, such as a missing comma or a non-numeric value, falls back to
            // the origin rather than failing.
            pos = new brad16840.common.BlockPos(0,0,0);
        }
        return pos;
    }
    
    public static int getChestDimension(ItemStack stack) {
        int dim;
        String s = getInfo(stack);
        try {
            // The fourth part of the same split holds the dimension, so the example above gives 1;
            // a parse failure gives 0.
            dim = Integer.parseInt(s.split("[;:]")[3].trim());
        } catch(Exception e) {
            dim = 0;
        }
        return dim;
    }
    
    public static void setChest(ItemStack stack, brad16840.common.BlockPos pos, int dim) {
        NBTTagCompound data = stack.func_77978_p();
        if(data==null)
        {
        	data = new NBTTagCompound();
            stack.func_77982_d(data);
        }
        NBTTagList nlore = new NBTTagList();
        NBTTagList lore = data.func_150295_c("Lore",8);
        for(int i=0; i<lore.func_74745_c(); ++i) {
            String entry = lore.func_150307_f(i);
            if(!entry.startsWith("@Pos:"))nlore.func_74742_a(new NBTTagString(entry));
        }
        nlore.func_74742_a(new NBTTagString("@Pos: "+pos.x+", "+pos.y+", "+pos.z+"; Dim: "+dim));

        data.func_74782_a("Lore",nlore);
    }

    /**
     * Walks the chain of quantum backpacks stored inside linked chests, adding each unsubscribed
     * identifier to dataNeeded; visitedChests is marked before any lookup so a cycle such as chest
     * A holding a backpack for B and B holding one for A stops.
     */
    public static void ensureQuantumChestBackpackIdentifier(EntityPlayer player, String chestId, ArrayList<String> dataNeeded, HashSet<String> visitedChests)
    {
    	visitedChests.add(chestId);
        UniqueItemData uniqueItemData = UniqueItemData.get(player.field_70170_p);
        NBTTagCompound blockData = uniqueItemData.getBlockData(chestId, false);
        // With no block data there is nothing stored to inspect, so the walk ends here.
        if(blockData==null)return; // No data known for this chest
        if(blockData.func_74764_b("backpack"))
        {
        	ItemStack stored = UniqueItem.loadItemStackFromNBT(blockData.func_74775_l("backpack"));
        	if (!stored.func_190926_b() && stored.func_77973_b() instanceof QuantumBackpack)
    		{
        		String newChestId = getInfo(stored);
        		if(!uniqueItemData.isSubscribed(newChestId))
        		{
	               	// An unsubscribed chest is only queued and is not followed, because its
	               	// contents are not yet known.
	               	dataNeeded.add(newChestId);
        		}
        		else
        		{
        			if(!visitedChests.contains(newChestId)) // Don't recursively loop indefinitely
        				ensureQuantumChestBackpackIdentifier(player, newChestId, dataNeeded, visitedChests);
        		}
    		}
        	else if(!stored.func_190926_b())
        	{
        		// Any other item stored in the chest needs its own identifier
        		String ident = getIdentifier(stored);
	            if(!uniqueItemData.isSubscribed(ident))
	            {
	               	dataNeeded.add(ident);
	            }
        	}
    	}
    }
    
    /**
     * Queues the chest's own identifier if the player is not subscribed to it, and otherwise walks
     * its contents; the collected list then goes to Common.ensureInventoryIdentifiers, whose
     * result decides whether opening may continue.
     */
    public static boolean ensureInventoryAndQuantumChestIdentifiers(EntityPlayer player, IInventory playerInventory,ItemStack stackToOpen, int stackToOpenIn, String chestId)
    {
    	UniqueItemData uniqueItemData = UniqueItemData.get(player.field_70170_p);
    	ArrayList<String> dataNeeded = new ArrayList<String>();
        if(!uniqueItemData.isSubscribed(chestId))
        {
        	dataNeeded.add(chestId);
        }
        else
        {
        	// Recursively gather backpack identifiers
           	ensureQuantumChestBackpackIdentifier(player, chestId, dataNeeded, new HashSet<String>());
        }
 
    	// Having recursively gathered backpack identifiers, make sure we actually have the slots for them
        if(!Common.ensureInventoryIdentifiers(player, player.field_71071_by, stackToOpen, stackToOpenIn, dataNeeded))
        {
        	return false;
        }
        
        return true;
    }

    @Override
    public boolean open(EntityPlayer player, ItemStack stack, World world) {
    	// When identifiers are missing this returns false, and in standalone client mode it marks
    	// the open standalone gui so it reopens once the data arrives.
    	if(!ensureInventoryAndQuantumChestIdentifiers(player, player.field_71071_by, stack, -1, getInfo(stack)))
    	{ 
    		if(MessageChannel.getEffectiveSide()==Side.CLIENT && Backpack.openingStandalone)
    		{
				Minecraft mc = Minecraft.func_71410_x();
				if(mc!=null)
				{
		        	if(mc.field_71462_r instanceof StandaloneBackpackGui )
		        	{
		        		// Make the standalone gui reopen once the data arrives
		        		((StandaloneBackpackGui)(mc.field_71462_r)).triggerReopen = true;
		        	}
				}
    		}
        	return false;
        }

        if(MessageChannel.getEffectiveSide()==Side.CLIENT && Backpack.openingStandalone)
        {
        	// If we are the client, let the client open the gui
    		Backpack.openingStandalone = false;
        	StandaloneBackpackGui.open(player, stack);
        	return false; // Never actually open the container
        }
        
        brad16840.common.BlockPos pos = getChestPosition(stack);
        int dimension = getChestDimension(stack);
        if(!world.field_72995_K)
        {
            // The stack from func_70445_o is cleared during openGui and then either restored, with
            // the client told of the change, when the new container is a ContainerStack, or
            // dropped through func_71019_a when not empty.
            ItemStack s = player.field_71071_by.func_70445_o();
            player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
            // Dimension 0 gives gui id 10067 and dimension -1 gives 10066.
            player.openGui("backpacks16840", 10067+dimension, player.field_70170_p, pos.x,pos.y,pos.z); // Gui id is offset by the chest dimension
            if(player.field_71070_bA instanceof ContainerStack)
            {
                player.field_71071_by.func_70437_b(s);
                Common.channel.sendToPlayer(player, new PacketHandler.TellTheClientTheHeldItemStackHasChanged(s));
            }
            else
            {
                if(!s.func_190926_b())player.func_71019_a(s,false);
            }
        }
        // Reached on both sides, although only the server side calls openGui.
        return true;
    }
    
    @Override
    public StackableContainer openContainer(EntityPlayer player, IInventory parentInventory, int inventoryIndex, ItemStack stack, int stackId) 
    {
        String info = getInfo(stack);
        if(!ensureInventoryAndQuantumChestIdentifiers(player, parentInventory, stack, stackId, info))
        {
        	return null;
        }
    	
        // The lore line itself is the key for the virtual chest.
        QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(player.field_70170_p,info);
        if(chest!=null)
        {
            if(!chest.canPlayerUse(player))
            {
            	UniqueItemData.permissionError("use", QuantumChest.name).log(player);
            	return null;
            }
            
            // A chest with no backpack id, or one whose permission has been deleted for this
            // player, is treated as empty.
            if(chest.backpackId==null ||  UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, chest.backpackId))
            {
            	error_chestEmpty.log(player);
            	return null;
            }
        	
            return chest.openPreparedContainer(player, null);
        }
        else
        {
            // A missing chest reports a permission error only when no block data exists for it; if
            // data exists, null is returned silently.
            if(UniqueItemData.get(player.field_70170_p).getBlockData(info,false)==null)
            {
            	UniqueItemData.permissionError("use", QuantumChest.name).log(player);
            }
        }
        return null;
    }
    
    @Override
    public Integer getPreferreredStack(ContainerStack container, int stackId) {
        // Always prefers the stack it was asked about.
        return stackId;
    }

    public boolean hasCustomEntity(ItemStack stack) {
         return true; // Dropped backpacks are thrown towards their chest
    }
    
    public Entity createEntity(World world, Entity location, ItemStack itemstack)
    {
        // The game passes every dropped EntityItem here: only the thrown one made below (lifespan
        // 600 or 50) is kept as it is.
        if(location instanceof EntityItem && ((EntityItem)location).lifespan <= 600) {
            brad16840.common.BlockPos pos = getChestPosition(itemstack);
            double dx = pos.x - location.field_70165_t;
            double dy = pos.y - location.field_70163_u;
            double dz = pos.z - location.field_70161_v;
            double s = Math.sqrt(dx*dx + dy*dy + dz*dz)*2.0;
            // The doubled distance is below 8 when the chest is within 4 blocks, and the item then
            // gets a 50-tick lifespan.
            if(s<8.0) ((EntityItem)location).lifespan = 50;
            
            // Keep the existing entity
            return null;
        } else {
            EntityItem item = new EntityItem(world, location.field_70165_t, location.field_70163_u, location.field_70161_v, itemstack);
            brad16840.common.BlockPos pos = getChestPosition(itemstack);
            // getChestPosition builds a new position on each call, so it can be reused here as the
            // offset from the drop point to the chest, truncated to whole blocks.
            pos.x = (int) (pos.x - location.field_70165_t);
            pos.y = (int) (pos.y - location.field_70163_u);
            pos.z = (int) (pos.z - location.field_70161_v);
            // Dividing the offset by twice its length gives a speed of 0.5 towards the chest; for
            // example an offset of (6, 0, 0) gives s = 12 and an x velocity of 0.5.
            double s = Math.sqrt((double)pos.x*pos.x + (double)pos.y*pos.y + (double)pos.z*pos.z)*2.0;
            // The floor of 1.0 avoids dividing by zero when the item is dropped on the chest
            // itself.
            if(Double.isNaN(s) || s<1.0)s = 1.0;           
            item.field_70159_w = pos.x / s;
            item.field_70181_x = pos.y / s;
            item.field_70179_y = pos.z / s;
            item.field_70177_z = location.field_70177_z; // "Yaw", where location is facing
            item.func_174867_a(10);
            item.lifespan = 600; //30s
            if(s<8.0) item.lifespan = 50;
            
            return item;
        }
    }
    
    @Override
    public boolean hasUniqueData() {
            // Actually this contains the chest id which is unique, however there is no data we need in the NBT
    		// data at this point.
            return false;
    }
    
    @Override
	public boolean ensureInventoryIdentifiers(EntityPlayer player, 	ItemStack stack)
    {
    	// Uses the player's own inventory with no parent slot index, the same as open does.
    	return ensureInventoryAndQuantumChestIdentifiers(player, player.field_71071_by,stack,-1,getInfo(stack));
    }

}
