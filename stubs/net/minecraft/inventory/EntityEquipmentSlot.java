// Stand-in for Minecraft/Forge (not the real game): hand and armour slots
package net.minecraft.inventory;

public enum EntityEquipmentSlot
{
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
