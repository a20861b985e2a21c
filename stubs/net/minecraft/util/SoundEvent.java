// Stand-in for Minecraft/Forge (not the real game): a named sound (nothing is played)
package net.minecraft.util;

public class SoundEvent
{
	public SoundEvent(ResourceLocation name)
	{
	}
}
