// Stand-in for Minecraft/Forge (not the real game): a registry of named game objects
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<T>
{
	void register(T value);

	T getValue(ResourceLocation key);
}
