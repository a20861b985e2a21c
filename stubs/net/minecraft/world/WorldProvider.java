// Stand-in for Minecraft/Forge (not the real game): which dimension a world is
package net.minecraft.world;

public class WorldProvider
{
	private final int dimension;

	public WorldProvider(int dimension)
	{
		this.dimension = dimension;
	}

	public int getDimension()
	{
		return dimension;
	}
}
