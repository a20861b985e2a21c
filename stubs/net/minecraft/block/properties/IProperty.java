// Stand-in for Minecraft/Forge (not the real game): a property of a block state (the object is its key)
package net.minecraft.block.properties;

public interface IProperty<T extends Comparable<T>>
{
}
