// Stand-in for Minecraft/Forge (not the real game): base of the NBT tag types
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class NBTBase
{
	public abstract byte func_74732_a();

	abstract void write(DataOutput out) throws IOException;

	abstract void read(DataInput in) throws IOException;

	public abstract NBTBase func_74737_b();

	static NBTBase create(byte type)
	{
		switch (type)
		{
			case 1: return new NBTTagByte((byte)0);
			case 3: return new NBTTagInt(0);
			case 8: return new NBTTagString("");
			case 9: return new NBTTagList();
			case 10: return new NBTTagCompound();
			// Unlike the game, short, long, float, double and array tags throw here.
			default: throw new IllegalArgumentException("Unknown NBT type " + type);
		}
	}
}
