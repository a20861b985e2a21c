// Stand-in for Minecraft/Forge (not the real game): a block that has a tile entity
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public abstract class BlockContainer extends Block
{
	protected BlockContainer(Material material)
	{
		super(material);
	}

	/** The world calls this when the block is set where no tile entity is. */
	public abstract TileEntity func_149915_a(World world, int meta);
}
