// Stand-in for Minecraft/Forge (not the real game): the chest block; two chests side by side are one inventory
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryLargeChest;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ILockableContainer;
import net.minecraft.world.World;

public class BlockChest extends BlockContainer
{
	public BlockChest()
	{
		super(Material.field_151575_d);
	}

	public TileEntity func_149915_a(World world, int meta)
	{
		return new TileEntityChest();
	}

	/** The chest at pos, joined with a chest beside it (west or north one first); null while a solid block above keeps it shut. */
	public ILockableContainer func_180676_d(World world, BlockPos pos)
	{
		if (world.isSideSolid(pos.func_177984_a(), EnumFacing.DOWN))
			return null;
		ILockableContainer chest = (TileEntityChest)world.func_175625_s(pos);
		for (EnumFacing facing : new EnumFacing[] { EnumFacing.WEST, EnumFacing.NORTH, EnumFacing.EAST, EnumFacing.SOUTH })
		{
			TileEntity other = world.func_175625_s(pos.func_177972_a(facing));
			if (world.func_180495_p(pos.func_177972_a(facing)).func_177230_c() == this && other instanceof TileEntityChest)
				return facing == EnumFacing.WEST || facing == EnumFacing.NORTH ? new InventoryLargeChest("container.chestDouble", (TileEntityChest)other, chest) : new InventoryLargeChest("container.chestDouble", chest, (TileEntityChest)other);
		}
		return chest;
	}

	/** The server opens the chest's screen. */
	@Override
	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		ILockableContainer chest = func_180676_d(world, pos);
		if (!world.field_72995_K && chest != null)
			player.func_71007_a(chest);
		return true;
	}
}
