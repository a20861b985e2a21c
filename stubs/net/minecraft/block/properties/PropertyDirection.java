// Stand-in for Minecraft/Forge (not the real game): a facing property of a block state
package net.minecraft.block.properties;

import net.minecraft.util.EnumFacing;

public class PropertyDirection implements IProperty<EnumFacing>
{
	public static PropertyDirection func_177714_a(String name)
	{
		return new PropertyDirection();
	}
}
