// Stand-in for Minecraft/Forge (not the real game): the sign item
package net.minecraft.item;

public class ItemSign extends Item
{
	public ItemSign()
	{
		func_77625_d(16);
	}
}
