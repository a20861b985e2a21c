// Stand-in for Minecraft/Forge (not the real game): a tab of the creative inventory
package net.minecraft.creativetab;

public class CreativeTabs
{
	public static final CreativeTabs field_78026_f = new CreativeTabs();
}
