// Stand-in for Minecraft/Forge (not the real game): a mod lifecycle event
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent
{
}
