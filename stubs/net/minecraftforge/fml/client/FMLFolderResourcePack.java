// Stand-in for Minecraft/Forge (not the real game): resource pack of a mod folder
package net.minecraftforge.fml.client;

public class FMLFolderResourcePack
{
}
