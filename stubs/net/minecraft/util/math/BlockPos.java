// Stand-in for Minecraft/Forge (not the real game): a block position in a world
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

/**
 * Unlike the game's BlockPos, which extends Vec3i, this stub extends nothing, so it has no Vec3i
 * methods beyond those shown here.
 */
public class BlockPos
{
	private final int x, y, z;

	public BlockPos(int x, int y, int z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int func_177958_n()
	{
		return x;
	}

	public int func_177956_o()
	{
		return y;
	}

	public int func_177952_p()
	{
		return z;
	}

	public BlockPos func_177984_a()
	{
		return new BlockPos(x, y + 1, z);
	}

	public BlockPos func_177972_a(EnumFacing side)
	{
		return new BlockPos(x + side.func_82601_c(), y + side.func_96559_d(), z + side.func_82599_e());
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof BlockPos && ((BlockPos)o).x == x && ((BlockPos)o).y == y && ((BlockPos)o).z == z;
	}

	@Override
	public int hashCode()
	{
		return (y + z * 31) * 31 + x;
	}

	@Override
	public String toString()
	{
		return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
