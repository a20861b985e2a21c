// Stand-in for Minecraft/Forge (not the real game): a loaded mod
package net.minecraftforge.fml.common;

public interface ModContainer
{
	String getModId();
}
