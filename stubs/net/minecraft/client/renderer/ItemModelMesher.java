// Stand-in for Minecraft/Forge (not the real game): item models (nothing is drawn, so nothing is kept)
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ItemModelMesher
{
	public void func_178086_a(Item item, int meta, ModelResourceLocation location)
	{
	}
}
