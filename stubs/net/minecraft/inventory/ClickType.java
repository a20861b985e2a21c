// Stand-in for Minecraft/Forge (not the real game): kinds of slot click
package net.minecraft.inventory;

public enum ClickType
{
	PICKUP, QUICK_MOVE
}
