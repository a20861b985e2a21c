// Stand-in for Minecraft/Forge (not the real game): textures (nothing is drawn)
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
	public void func_110577_a(ResourceLocation texture)
	{
	}
}
