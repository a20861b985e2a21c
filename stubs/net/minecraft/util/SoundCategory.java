// Stand-in for Minecraft/Forge (not the real game): the volume group of a sound
package net.minecraft.util;

public enum SoundCategory
{
	BLOCKS
}
