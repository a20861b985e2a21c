// Stand-in for Minecraft/Forge (not the real game): marks members that exist on one side only
package net.minecraftforge.fml.relauncher;

public @interface SideOnly
{
	Side value();
}
