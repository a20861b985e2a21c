// Stand-in for Minecraft/Forge (not the real game): the read size limit given to NBT reads (not enforced)
package net.minecraft.nbt;

public class NBTSizeTracker
{
	public NBTSizeTracker(long max)
	{
	}
}
