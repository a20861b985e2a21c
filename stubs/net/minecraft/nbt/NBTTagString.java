// Stand-in for Minecraft/Forge (not the real game): a string NBT tag
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagString extends NBTBase
{
	private String data;

	public NBTTagString(String data)
	{
		this.data = data;
	}

	public byte func_74732_a() { return 8; }

	void write(DataOutput out) throws IOException { out.writeUTF(data); }

	void read(DataInput in) throws IOException { data = in.readUTF(); }

	public NBTBase func_74737_b() { return new NBTTagString(data); }

	public String func_150285_a_() { return data; }

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NBTTagString && ((NBTTagString)o).data.equals(data);
	}

	@Override
	public int hashCode()
	{
		return data.hashCode();
	}

	@Override
	public String toString()
	{
		// The game also escapes quotes and backslashes inside the text; this stub does not.
		return '"' + data + '"';
	}
}
