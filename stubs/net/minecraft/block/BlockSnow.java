// Stand-in for Minecraft/Forge (not the real game): a snow layer, replaced by what is placed on it
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;

public class BlockSnow extends Block
{
	public static final IProperty<Integer> field_176315_a = new IProperty<Integer>() {};

	public BlockSnow()
	{
		super(new Material(false, true));
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176315_a, 1));
	}
}
