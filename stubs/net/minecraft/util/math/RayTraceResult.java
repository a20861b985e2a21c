// Stand-in for Minecraft/Forge (not the real game): the block the client player looks at
package net.minecraft.util.math;

public class RayTraceResult
{
	private final BlockPos pos;

	public RayTraceResult(BlockPos pos)
	{
		this.pos = pos;
	}

	public BlockPos func_178782_a()
	{
		return pos;
	}
}
