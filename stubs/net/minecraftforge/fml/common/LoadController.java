// Stand-in for Minecraft/Forge (not the real game): drives the mod lifecycle (the host does the work)
package net.minecraftforge.fml.common;

public class LoadController
{
}
