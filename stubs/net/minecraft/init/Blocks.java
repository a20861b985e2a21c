// Stand-in for Minecraft/Forge (not the real game): the vanilla blocks the mod and the host name
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.BlockSnow;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityEnderChest;
import net.minecraft.world.World;

/**
 * Most of these blocks are plain Block objects or anonymous subclasses, not Minecraft's own block
 * classes such as its crafting table or ender chest.
 */
public class Blocks
{
	public static final Block field_150350_a = new Block(Material.field_151579_a).func_149663_c("air").setRegistryName("minecraft:air");
	public static final Block field_150486_ae = new BlockChest().func_149663_c("chest").setRegistryName("minecraft:chest");
	public static final Block field_150477_bB = new BlockContainer(Material.field_151575_d)
	{
		public TileEntity func_149915_a(World world, int meta)
		{
			return new TileEntityEnderChest();
		}
	}.func_149663_c("enderChest").setRegistryName("minecraft:ender_chest");
	public static final Block field_150462_ai = new Block(Material.field_151575_d).func_149663_c("workbench").setRegistryName("minecraft:crafting_table");
	public static final Block field_150431_aC = new BlockSnow().func_149663_c("snow").setRegistryName("minecraft:snow_layer");
	public static final Block field_150344_f = new Block(Material.field_151575_d).func_149663_c("wood").setRegistryName("minecraft:planks");
	public static final Block field_150364_r = new Block(Material.field_151575_d).func_149663_c("log").setRegistryName("minecraft:log");
}
