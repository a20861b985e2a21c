// Stand-in for Minecraft/Forge (not the real game): model loading (nothing is drawn, so nothing is loaded)
package net.minecraft.client.renderer.block.model;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public class ModelBakery
{
	public static void registerItemVariants(Item item, ResourceLocation... names)
	{
	}
}
