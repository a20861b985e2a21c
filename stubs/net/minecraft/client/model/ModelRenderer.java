// Stand-in for Minecraft/Forge (not the real game): one part of a model (nothing is drawn)
package net.minecraft.client.model;

public class ModelRenderer
{
	public ModelRenderer(ModelBase model, int u, int v)
	{
	}

	public void func_78789_a(float x, float y, float z, int width, int height, int depth)
	{
	}

	public void func_78785_a(float scale)
	{
	}
}
