// Stand-in for Minecraft/Forge (not the real game): resource pack of a mod jar
package net.minecraftforge.fml.client;

public class FMLFileResourcePack
{
}
