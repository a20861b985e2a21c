package brad16840.backpacks.blocks;

import brad16840.common.UniqueItem;

import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/**
 * The backpack stored in a placed backpack block, saved with the world and sent to clients.
 */
public class BackpackBlockTileEntity extends TileEntity {

	public ItemStack backpack = ItemStack.field_190927_a;
	
	/**
	 * True once an ender eye dropped a copy; breaking the block then gives an ender eye back.
	 */
	public boolean hasBackpackDropped = false;
	
	public ItemStack getBackpack() {
		return backpack;
	}
	
	/**
	 * Called after the stored backpack changed: saves it and sends it to the clients, whose
	 * renderer draws its kind and colour.
	 */
	public void updateBackpackType() {
		func_70296_d();
		if (field_145850_b != null && !field_145850_b.field_72995_K) {
			IBlockState state = field_145850_b.func_180495_p(field_174879_c);
			field_145850_b.func_184138_a(field_174879_c, state, state, 3);
		}
	}
	
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound tag) {
		super.func_189515_b(tag);
		tag.func_74782_a("backpack", backpack.func_77955_b(new NBTTagCompound()));
		tag.func_74757_a("dropped", hasBackpackDropped);
		return tag;
	}
	
	@Override
	public void func_145839_a(NBTTagCompound tag) {
		super.func_145839_a(tag);
		backpack = UniqueItem.loadItemStackFromNBT(tag.func_74775_l("backpack"));
		hasBackpackDropped = tag.func_74767_n("dropped");
	}
	
	@Override
	public NBTTagCompound func_189517_E_() {
		return func_189515_b(new NBTTagCompound());
	}
}
