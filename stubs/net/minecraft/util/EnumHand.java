// Stand-in for Minecraft/Forge (not the real game): the hand holding an item
package net.minecraft.util;

public enum EnumHand
{
	MAIN_HAND, OFF_HAND
}
