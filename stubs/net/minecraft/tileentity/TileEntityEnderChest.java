// Stand-in for Minecraft/Forge (not the real game): the ender chest block's tile entity
package net.minecraft.tileentity;

public class TileEntityEnderChest extends TileEntity
{
}
