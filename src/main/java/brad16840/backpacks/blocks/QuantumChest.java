package brad16840.backpacks.blocks;

import brad16840.common.Common;
import brad16840.common.Translatable;
import brad16840.common.UniqueItemData;
import brad16840.common.permissions.PermissionData;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The chest's contents live in UniqueItemData's block data under its chest id, so a quantum
 * backpack linked to that id reaches them from anywhere.
 */
public class QuantumChest extends BlockContainer {

	public static Translatable name;

	public String field_149770_b;

	public QuantumChest(String unlocalizedName) {
		super(Material.field_151573_f);
		field_149770_b = unlocalizedName;
		func_149663_c(unlocalizedName);
		func_149711_c(2.5f);
		name = new Translatable("tile." + unlocalizedName + ".name");
	}

	/**
	 * The id the chest's block data and permissions use, the same string quantum backpacks keep.
	 */
	public static String getChestId(World world, BlockPos pos) {
		return "@Pos: " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + "; Dim: " + world.field_73011_w.getDimension();
	}

	@Override
	public boolean func_176196_c(World world, BlockPos pos) {
		return !Common.preventQuantumChestCreation && super.func_176196_c(world, pos);
	}

	/**
	 * The placer owns the chest; its data exists from now on, so linked backpacks find it empty
	 * rather than missing.
	 */
	@Override
	public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
		if (world.field_72995_K || !(placer instanceof EntityPlayer))
			return;
		String id = getChestId(world, pos);
		UniqueItemData.get(world).getBlockData(id, true);
		PermissionData.get(world).createGroup("I_" + id, placer.func_70005_c_());
	}

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
		// The client reports success and the server opens the screen.
		if (world.field_72995_K)
			return true;
		if (UniqueItemData.get(world).hasRequiredPermission(player, getChestId(world, pos), 1))
			player.openGui("backpacks16840", 5, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
		else
			UniqueItemData.permissionError("use", name).send(player);
		return true;
	}

	/**
	 * Only the server removes the block, and with require_permission_to_destroy_quantum_chests
	 * only for players who may edit the chest. Its data stays, so a chest placed here again holds
	 * the same backpack.
	 */
	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
		if (world.field_72995_K)
			return false;
		if (Common.requirePermissionToDestroyQuantumChest && !UniqueItemData.get(world).hasRequiredPermission(player, getChestId(world, pos), 2)) {
			UniqueItemData.permissionError("destroy", name).send(player);
			return false;
		}
		return world.func_175698_g(pos);
	}

	@Override
	public TileEntity func_149915_a(World world, int meta) {
		return new QuantumChestTileEntity();
	}
}
