// Stand-in for Minecraft/Forge (not the real game): a byte NBT tag
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagByte extends NBTPrimitive
{
	private byte data;

	public NBTTagByte(byte data)
	{
		this.data = data;
	}

	public byte func_74732_a() { return 1; }

	void write(DataOutput out) throws IOException { out.writeByte(data); }

	void read(DataInput in) throws IOException { data = in.readByte(); }

	public NBTBase func_74737_b() { return new NBTTagByte(data); }

	public int func_150287_d() { return data; }
}
