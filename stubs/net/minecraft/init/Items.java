// Stand-in for Minecraft/Forge (not the real game): the vanilla items the mod and the host name
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemSign;

/**
 * The pickaxe here is a plain item with only its stack size and durability set, not a tool as in
 * Minecraft.
 */
public class Items
{
	public static final Item field_190931_a = new ItemBlock(Blocks.field_150350_a).setRegistryName("minecraft:air");
	public static final Item field_151055_y = new Item().func_77655_b("stick").setRegistryName("minecraft:stick");
	public static final Item field_151061_bv = new Item().func_77655_b("eyeOfEnder").setRegistryName("minecraft:ender_eye");
	public static final Item field_151155_ap = new ItemSign().func_77655_b("sign").setRegistryName("minecraft:sign");
	public static final Item field_151100_aR = new ItemDye().func_77655_b("dyePowder").setRegistryName("minecraft:dye");
	public static final Item field_151039_o = new Item().func_77625_d(1).func_77656_e(59).func_77655_b("pickaxeWood").setRegistryName("minecraft:wooden_pickaxe");

	static
	{
		for (Block block : new Block[] { Blocks.field_150486_ae, Blocks.field_150477_bB, Blocks.field_150462_ai, Blocks.field_150431_aC, Blocks.field_150344_f, Blocks.field_150364_r })
			new ItemBlock(block).setRegistryName(block.getRegistryName().toString());
	}
}
