// Stand-in for Minecraft/Forge (not the real game): the six block faces, indexed 0-5
package net.minecraft.util;

public enum EnumFacing
{
	DOWN(Axis.Y, -1, 0, -1, 0), UP(Axis.Y, -1, 0, 1, 0), NORTH(Axis.Z, 2, 0, 0, -1), SOUTH(Axis.Z, 0, 0, 0, 1), WEST(Axis.X, 1, -1, 0, 0), EAST(Axis.X, 3, 1, 0, 0);

	private final Axis axis;
	/** Quarter turns from south, clockwise seen from above (-1 for up and down). */
	private final int horizontal;
	private final int x, y, z;

	EnumFacing(Axis axis, int horizontal, int x, int y, int z)
	{
		this.axis = axis;
		this.horizontal = horizontal;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static EnumFacing func_82600_a(int index)
	{
		return values()[Math.abs(index % 6)];
	}

	public int func_176745_a()
	{
		return ordinal();
	}

	public Axis func_176740_k()
	{
		return axis;
	}

	public float func_185119_l()
	{
		return horizontal * 90;
	}

	public int func_82601_c()
	{
		return x;
	}

	public int func_96559_d()
	{
		return y;
	}

	public int func_82599_e()
	{
		return z;
	}

	public enum Axis
	{
		X, Y, Z
	}
}
