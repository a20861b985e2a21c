// Stand-in for Minecraft/Forge (not the real game): dye; its damage value is the colour
package net.minecraft.item;

public class ItemDye extends Item
{
	public ItemDye()
	{
		field_77787_bX = true;
	}
}
