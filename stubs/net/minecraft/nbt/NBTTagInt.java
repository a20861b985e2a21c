// Stand-in for Minecraft/Forge (not the real game): an int NBT tag
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagInt extends NBTPrimitive
{
	private int data;

	public NBTTagInt(int data)
	{
		this.data = data;
	}

	public byte func_74732_a() { return 3; }

	void write(DataOutput out) throws IOException { out.writeInt(data); }

	void read(DataInput in) throws IOException { data = in.readInt(); }

	public NBTBase func_74737_b() { return new NBTTagInt(data); }

	public int func_150287_d() { return data; }
}
