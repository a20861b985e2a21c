// Stand-in for Minecraft/Forge (not the real game): a model made of boxes (nothing is drawn)
package net.minecraft.client.model;

public class ModelBase
{
	public int field_78090_t, field_78089_u;
}
