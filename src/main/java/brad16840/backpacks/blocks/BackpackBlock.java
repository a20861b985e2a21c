/*
 * A container block holds one backpack stack in a BackpackBlockTileEntity and shows it as a small
 * box against one horizontal side. placeBlockAt stores a one-count copy of the held stack. Using
 * the block with an empty store and a held backpack inserts one, and using it with an ender eye
 * drops a copy of the stored backpack. Any other use syncs identifiers, subscribes the player to
 * item data, refreshes the stored backpack's name and colour from that data, and opens it.
 * Breaking the block spawns the stored backpack, or an ender eye if hasBackpackDropped is set.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.Common;
import brad16840.common.Translatable;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BackpackBlock extends BlockContainer {

	/**
	 * The only state property. func_176203_a maps vertical facings to NORTH, so states rebuilt
	 * from metadata always face a horizontal direction.
	 */
	public static final PropertyDirection DIRECTION = PropertyDirection.func_177714_a("facing");
    
	public BackpackBlock(String unlocalizedName) {
		super(Material.field_151575_d);
		field_149770_b = unlocalizedName;
		// The default state faces NORTH until placement or metadata sets another facing.
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(BackpackBlock.DIRECTION, EnumFacing.NORTH));
		func_149663_c(unlocalizedName);
		func_149711_c(0.01f);
		// name is static, so all instances share it and each construction replaces it.
		// func_180639_a uses it in the missing-tile-entity message.
		name = new Translatable("tile." + unlocalizedName + ".name");
	}
	
	public IBlockState func_176203_a(int meta) {
		EnumFacing face = EnumFacing.func_82600_a(meta);
		// Indexes whose facing lies on the Y axis are replaced by NORTH, so a stored state never
		// faces up or down.
		if (face.func_176740_k() == EnumFacing.Axis.Y) face = EnumFacing.NORTH;
        return func_176223_P().func_177226_a(DIRECTION, face);
    }

    public int func_176201_c(IBlockState state) {
        // Metadata is the facing index, which round-trips through func_176203_a.
        return state.func_177229_b(DIRECTION).func_176745_a();
    }
    
	@Override
    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, new IProperty[] { DIRECTION });
    }

	/**
	 * Each box is 0.46875 wide (0.265625 to 0.734375), spans 0.1484375 to 0.8515625 in height and
	 * is 0.2734375 deep. It touches the block face opposite its facing. For example, EAST occupies
	 * x from 0 to 0.2734375 against the west face.
	 */
	protected static final AxisAlignedBB BACKPACK_EAST_AABB = new AxisAlignedBB(0, 0.1484375, 0.265625, 0.2734375, 0.8515625, 0.734375);
	protected static final AxisAlignedBB BACKPACK_WEST_AABB = new AxisAlignedBB(0.7265625, 0.1484375, 0.265625, 1, 0.8515625, 0.734375);
	protected static final AxisAlignedBB BACKPACK_SOUTH_AABB = new AxisAlignedBB(0.265625, 0.1484375, 0, 0.734375, 0.8515625, 0.2734375);
	protected static final AxisAlignedBB BACKPACK_NORTH_AABB = new AxisAlignedBB(0.265625, 0.1484375, 0.7265625, 0.734375, 0.8515625, 1);
	
	@Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        EnumFacing enumfacing = state.func_177229_b(DIRECTION);
        // Only SOUTH, WEST and EAST pick their own box, and every other facing falls through to
        // the NORTH box.
        if (enumfacing == EnumFacing.SOUTH) {
            return BACKPACK_SOUTH_AABB;
        }
        else if (enumfacing == EnumFacing.WEST) {
            return BACKPACK_WEST_AABB;
        }
        else {
            return enumfacing == EnumFacing.EAST ? BACKPACK_EAST_AABB : BACKPACK_NORTH_AABB;
        }
    }
	
	@Override
	public void func_185477_a(IBlockState state, World worldIn, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, @Nullable Entity entityIn, boolean isActualState) {
        // Collision reuses the same facing-dependent box, so entities collide with the backpack
        // shape and not the full cube.
        func_185492_a(pos, entityBox, collidingBoxes, func_185496_a(state, worldIn, pos));
    }
	
	@Override
	public boolean func_149662_c(IBlockState state) {
		return false;
	}
	
	@Override
	public boolean func_149686_d(IBlockState state) {
		return false;
	}
	
	@Override
	public boolean func_176196_c(World world, BlockPos pos) {
		return super.func_176196_c(world, pos);
	}
	
	/**
	 * The block itself drops nothing; the stored backpack is spawned by removedByPlayer or
	 * func_180663_b.
	 */
	@Override
	public ArrayList<ItemStack> getDrops(IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
		return new ArrayList<ItemStack>();
	}

	@Override
	public boolean canSilkHarvest(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
		// Silk harvesting is refused, so the block cannot come back as its own item. Only the
		// backpack or ender eye drops below are produced.
		return false;
	}
	
	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
		// On the client nothing is removed and false is returned. The server performs the drop and
		// removal.
		if (world.field_72995_K)
        	return false;
        else {    
    		BackpackBlockTileEntity tileEntity = (BackpackBlockTileEntity) world.func_175625_s(pos);

    		// With no tile entity the block is still removed, but nothing is dropped.
    		if(tileEntity == null)
    			return world.func_175698_g(pos);
    		
    		ItemStack backpack = tileEntity.getBackpack();

    		if(!backpack.func_190926_b()) {
    	        // Once the backpack has already been dropped, an ender eye is returned instead,
    	        // the one func_180639_a consumed to drop it.
    	        if(!tileEntity.hasBackpackDropped && !backpack.func_190926_b())
    	        	dropItem(world, backpack, pos);
    	        else if(!backpack.func_190926_b())
    	        	dropItem(world, new ItemStack(Items.field_151061_bv), pos);

    	        // Resetting the flag together with the empty stack leaves the tile entity in the
    	        // same state as an empty, never-dropped block.
    	        tileEntity.hasBackpackDropped = false;
    	        // The stack is cleared before the block is removed, so the drop in func_180663_b
    	        // finds it empty and nothing is dropped twice.
    	        tileEntity.backpack = ItemStack.field_190927_a;
    	        tileEntity.updateBackpackType();
    		}
    		
    		return world.func_175698_g(pos);
        }
	}
	
	/**
	 * The passed stack is consumed down to count 0, so callers that must keep it pass a copy, as
	 * func_180639_a does.
	 */
	public void dropItem(World world, ItemStack itemstack, BlockPos pos) {
        // Each offset lies between 0.1 and 0.5, so spawned items start inside the block's
        // lower-west-north part.
        float offsetX = world.field_73012_v.nextFloat() * 0.4F + 0.1F;
        float offsetY = world.field_73012_v.nextFloat() * 0.4F + 0.1F;
        float offsetZ = world.field_73012_v.nextFloat() * 0.4F + 0.1F;

        while (itemstack.func_190916_E() > 0) {
            // Each piece takes 10 to 30 items, clamped to what remains. For example, a one-count
            // backpack stack gives count 1 and exactly one entity.
            int count = world.field_73012_v.nextInt(21) + 10;

            if (count > itemstack.func_190916_E()) {
                count = itemstack.func_190916_E();
            }

            EntityItem entityitem = new EntityItem(world, pos.func_177958_n() + offsetX, pos.func_177956_o() + offsetY, pos.func_177952_p() + offsetZ, new ItemStack(itemstack.func_77973_b(), count, itemstack.func_77952_i()));
            float spread = 0.05F;
            entityitem.func_174867_a(10);
            entityitem.field_70159_w = (float)world.field_73012_v.nextGaussian() * spread;
            // There is a small random spread plus a 0.2 upward kick. The spawn offsets above
            // stay within 0.1 to 0.5 inside the block.
            entityitem.field_70181_x = (float)world.field_73012_v.nextGaussian() * spread + 0.2F;
            entityitem.field_70179_y = (float)world.field_73012_v.nextGaussian() * spread;

            // The stack built for the entity has no tag, so NBT is copied onto every piece.
            if (itemstack.func_77942_o())
            	entityitem.func_92059_d().func_77982_d(itemstack.func_77978_p().func_74737_b());

            // Shrinking the passed stack is what ends the loop once its count reaches 0.
            itemstack.func_190917_f(-count);
            world.func_72838_d(entityitem);
        }
    }

	@Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
		// This drop covers removals that bypass removedByPlayer. After removedByPlayer the stored
		// stack is already empty, so neither branch fires.
		BackpackBlockTileEntity tileEntity = (BackpackBlockTileEntity) world.func_175625_s(pos);
		if(tileEntity != null) {
			ItemStack itemstack = tileEntity.getBackpack();
			if(!itemstack.func_190926_b() && !tileEntity.hasBackpackDropped)
				dropItem(world, itemstack, pos);
			else if(!itemstack.func_190926_b())
				dropItem(world, new ItemStack(Items.field_151061_bv), pos);
			
	        world.func_175666_e(pos, this);
		}
		
        super.func_180663_b(world, pos, state);
    }
	
	
	
	
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		// The client only reports the interaction as handled. All state changes happen on the
		// server.
		if(world.field_72995_K)
			return true;
		
		BackpackBlockTileEntity tileEntity = (BackpackBlockTileEntity) world.func_175625_s(pos);

		if(tileEntity == null) {
			new Translatable("problem.corrupttileentity", name).send(player);
			return true;
		}
		
		ItemStack backpack = tileEntity.getBackpack();
		
		// A backpack without an identifier, or whose permission was deleted, gets a fresh one. The
		// client is sent the id so its copy of the block matches.
		if(!backpack.func_190926_b() && backpack.func_77973_b() instanceof UniqueItem) {
			if(!UniqueItem.hasIdentifier(backpack) || UniqueItemData.get(player.field_70170_p).isPermissionDeleted(player, UniqueItem.getIdentifier(backpack))) {
				UniqueItem.setIdentifier(player, backpack, UUID.randomUUID().toString());
				Common.channel.sendToPlayer(player, new PacketHandler.SetBackpackBlockId(new brad16840.common.BlockPos(pos), UniqueItem.getIdentifier(backpack)));
			}
			else {
				String uuid = UniqueItem.getIdentifier(backpack);
				// The identifier is known, but this item's unique data is missing from the data
				// map. Setting the same identifier again re-registers it, and the client is told
				// the id.
				if(((UniqueItem) backpack.func_77973_b()).hasUniqueData() && !UniqueItemData.get(player.field_70170_p).items.containsKey(uuid)) {
					UniqueItem.setIdentifier(player, backpack, uuid);
					Common.channel.sendToPlayer(player, new PacketHandler.SetBackpackBlockId(new brad16840.common.BlockPos(pos), UniqueItem.getIdentifier(backpack)));
				}
			}
		}
		
		String uuid = UniqueItem.getIdentifier(backpack);
		
		ItemStack stack = player.func_184586_b(hand);
        if(!stack.func_190926_b()) {
        	// This works on a copy, and the result is written back to the hand slot below.
        	stack = stack.func_77946_l();
        	if(stack.func_77973_b() == Items.field_151061_bv) {
        		if(tileEntity.hasBackpackDropped)
					new Translatable("problem.alreadydropped").send(player);
				else if(backpack.func_190926_b())
					new Translatable("problem.backpackisempty").send(player);
				else {
					// With canDuplicate false, as set by default, the drop is one-time. The flag
					// makes further eye uses fail and makes breaking return an eye instead of the
					// backpack. With canDuplicate true the flag stays false, so each eye spends
					// one and drops another copy.
					tileEntity.hasBackpackDropped = !canDuplicate;
					// A copy is passed because dropItem consumes its stack down to zero, and the
					// stored backpack must stay.
					dropItem(world, backpack.func_77946_l(), pos);
					stack.func_190917_f(-1);
					if(stack.func_190916_E() < 1)
						stack = ItemStack.field_190927_a;
					
					player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
				}
				return true;
        	}
        	else if((stack.func_77973_b() == Common.backpack || stack.func_77973_b() == Common.quantumBackpack) && backpack.func_190926_b()) {
        		backpack = stack.func_77946_l();
        		// Only one item is stored even if the held stack has more. The hand loses exactly
        		// one.
        		backpack.func_190920_e(1);
        		tileEntity.backpack = backpack;
        		tileEntity.hasBackpackDropped = false;
        		
        		stack.func_190917_f(-1);
				if(stack.func_190916_E() < 1)
					stack = ItemStack.field_190927_a;
				player.func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
        		
        		tileEntity.updateBackpackType();
        		
        		return true;
        	}
        }
        
        if(!backpack.func_190926_b() && backpack.func_77973_b() instanceof UniqueItem.OpenableItem) {
        	// For quantum backpacks the id used for subscription and data lookup comes from
        	// QuantumBackpack.getInfo, not from the stack's identifier.
        	if(backpack.func_77973_b() instanceof QuantumBackpack)
        		uuid = QuantumBackpack.getInfo(backpack);
        	ArrayList<Object> ids = new ArrayList<Object>();
        	int count = 0;
        	ArrayList<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();
        	UniqueItemData data = UniqueItemData.get(player.field_70170_p);
        	// Tags for the stored backpack and for unique-data items in the inventory are gathered
        	// into one list. Only the first subscription passes true.
        	data.subscribePlayer(player, uuid, tags, true);
        	for(int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
        		ItemStack invStack = player.field_71071_by.func_70301_a(i);
        		// Inventory items without an identifier are assigned one. Slot index and id are
        		// appended as a flat pair to ids, for example slot 4 with id "abc" adds 4 then
        		// "abc".
        		if(!invStack.func_190926_b() && invStack.func_77973_b() instanceof UniqueItem) {
        			if(!UniqueItem.hasIdentifier(invStack)) {
        				String id = Common.requestInventoryIdentifier(player, player.field_71071_by, i);
        				if(id != null) {
	        				count++;
	        				ids.add(i);
	        				ids.add(id);
        				}
        			}
        			if(((UniqueItem) invStack.func_77973_b()).hasUniqueData())
        				data.subscribePlayer(player, Common.requestInventoryIdentifier(player, player.field_71071_by, i), tags, false);
        		}
        	}
            
        	// A response is sent only when there is something to report: new ids or subscription
        	// tags.
        	if(!tags.isEmpty() || !ids.isEmpty()) {
	        	Common.channel.sendToPlayer(player, new brad16840.common.PacketHandler.InventoryIdResponse("none", ids, tags, -1, -1));
        	}
            NBTTagCompound tag = null;
            // Identifiers starting with "@" refer to a virtual quantum chest
            if(uuid.startsWith("@")) {
            	QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(world, uuid);
            	if(chest != null) {
            		// The chest resolves the backpack id for this player by name. A null chest or
            		// id leaves tag null, so no refresh happens.
            		String id = chest.getBackpackId(world, player.func_70005_c_());
            		if(id != null)
                    	tag = data.getItemData(id, false);
            	}
            }
            else
            	tag = data.getItemData(uuid, false);
            
            if(tag != null) {
            	boolean changed = false;
            	// Applies the stored custom name when it differs from the display name. Without a
            	// stored name, the display compound is removed from any custom-named stack.
            	if(tag.func_74764_b("custom-name") && !tag.func_74779_i("custom-name").equals(backpack.func_82833_r())) {
                	backpack.func_151001_c(tag.func_74779_i("custom-name"));
                	changed = true;
                }
                else if(!tag.func_74764_b("custom-name") && backpack.func_82837_s()) {
                	backpack.func_77978_p().func_82580_o("display");
                	changed = true;
                }
                
                // A missing colour defaults to 3. A quantum backpack keeps 0 when its damage is 0,
                // otherwise it uses colour + 1. For example, stored colour 2 on a quantum backpack
                // with damage 5 sets damage 3.
                int color = tag.func_74762_e("color");
                if(!tag.func_74764_b("color")) {
                	color = 3;
                }
                
                if(backpack.func_77973_b() instanceof QuantumBackpack) {
                	if(backpack.func_77952_i() == 0)
                		color = 0;
                	else
                		color++;
                }
                
                if(backpack.func_77952_i() != color) {
                	backpack.func_77964_b(color);
                	changed = true;
                }
                
                // The tile entity is refreshed only when the name or damage actually changed.
                if(changed)
                	tileEntity.updateBackpackType();
            }
            
            // guiItem is set before open, so whatever open triggers can reach the stored stack.
            Common.proxy.guiItem = backpack;
            ((UniqueItem.OpenableItem) backpack.func_77973_b()).open(player, backpack, player.field_70170_p);
            return true;
        }
        
        // Reached when the store is empty or holds a non-openable item, and the held item matched
        // no branch above.
        new Translatable("problem.backpackisempty").send(player);
		
		return true;
	}
	
	@Override
    public TileEntity func_149915_a(World world, int meta)
    {
        return new BackpackBlockTileEntity();
    }

	@SideOnly(Side.CLIENT)
	public boolean shouldSideBeRendered(IBlockAccess blockAccess, int x, int y, int z, int side) {
		return false;
	}

	public static Translatable name;
    
	public boolean placeBlockAt(ItemStack item_stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand) {
		IBlockState blockState = world.func_180495_p(pos);
        Block block = blockState.func_177230_c();
        
        // A snow block whose layer value is below 1 keeps pos and sets side to UP. Otherwise,
        // unless func_176200_f reports true, the target moves one block along side.
        if (block == Blocks.field_150431_aC && blockState.func_177229_b(BlockSnow.field_176315_a) < 1) {
            side = EnumFacing.UP;
        }
        else if (!block.func_176200_f(world, pos)) {
            pos = pos.func_177972_a(side);
        }
    	
    	// Only horizontal sides are accepted, because the facing comes from the side and must be
    	// horizontal.
    	if (side.func_176740_k() == EnumFacing.Axis.Y)
            return false;
    	else if (item_stack.func_190916_E() == 0)
            return false;
        else if (!player.func_175151_a(pos, side, item_stack))
            return false;
        else if (pos.func_177956_o() >= 255)
        	return false;
        else
        {
            if (world.func_190527_a(this, pos, false, side, null))
            {
            	// The clicked side's index is passed as metadata, which fixes the facing of the
            	// placed state.
            	IBlockState state = getStateForPlacement(world, pos, side, hitX, hitY, hitZ, side.func_176745_a(), player, hand);

                // When setting the block fails, true is returned without consuming the stack.
                if (!world.func_180501_a(pos, state, 3))
                {
                    return true;
                }

                state = world.func_180495_p(pos);

                if (state.func_177230_c() == this)
                {
                    ItemBlock.func_179224_a(world, player, pos, item_stack);
                    func_180633_a(world, pos, state, player, item_stack);
                }

                TileEntity entity = world.func_175625_s(pos);

                // A missing or foreign tile entity undoes the placement, and the held stack is not
                // reduced.
                if(!(entity instanceof BackpackBlockTileEntity)) {
                	world.func_175698_g(pos);
                }
                else {
                	BackpackBlockTileEntity tileEntity = (BackpackBlockTileEntity) entity;
                	// A single copy is stored, and the held stack loses one only once the block is
                	// set.
                	tileEntity.backpack = item_stack.func_77946_l();
                	tileEntity.backpack.func_190920_e(1);
                	tileEntity.hasBackpackDropped = false;
                	
                	tileEntity.updateBackpackType();

                    SoundType soundtype = state.func_177230_c().func_185467_w();
                    world.func_184133_a(null, pos, soundtype.func_185841_e(), SoundCategory.BLOCKS, (soundtype.func_185843_a() + 1.0F) / 2.0F, soundtype.func_185847_b() * 0.8F);
                    
                    // The held stack loses one only after the tile entity holds its copy, matching
                    // the one-count store.
                    item_stack.func_190917_f(-1);
                }

                return true;
            }
            else
            {
            	return false;
            }
        }
	}

	/**
	 * The constructor sets this to the unlocalized name.
	 */
	public String field_149770_b;
	
	public static boolean _canDuplicate = true;
	
	/**
	 * Read by func_180639_a to decide whether an ender-eye drop marks the stored backpack as
	 * already dropped.
	 */
	public static boolean canDuplicate = false;
	
}
