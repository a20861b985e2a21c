// Stand-in for Minecraft/Forge (not the real game): a list of NBT tags of one type
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class NBTTagList extends NBTBase
{
	private ArrayList<NBTBase> list = new ArrayList<NBTBase>();
	private byte tagType = 0;

	public byte func_74732_a() { return 9; }

	void write(DataOutput out) throws IOException
	{
		out.writeByte(tagType);
		out.writeInt(list.size());
		for (NBTBase tag : list) tag.write(out);
	}

	void read(DataInput in) throws IOException
	{
		tagType = in.readByte();
		int count = in.readInt();
		list.clear();
		for (int i = 0; i < count; i++)
		{
			NBTBase tag = NBTBase.create(tagType);
			tag.read(in);
			list.add(tag);
		}
	}

	public NBTBase func_74737_b()
	{
		NBTTagList copy = new NBTTagList();
		copy.tagType = tagType;
		for (NBTBase tag : list) copy.list.add(tag.func_74737_b());
		return copy;
	}

	/**
	 * A tag of another type is dropped here without the warning the game logs.
	 */
	public void func_74742_a(NBTBase tag)
	{
		if (tagType == 0) tagType = tag.func_74732_a();
		else if (tagType != tag.func_74732_a()) return;
		list.add(tag);
	}

	public int func_74745_c() { return list.size(); }

	public int func_150303_d() { return tagType; }

	public NBTTagCompound func_150305_b(int i)
	{
		return i >= 0 && i < list.size() && tagType == 10 ? (NBTTagCompound)list.get(i) : new NBTTagCompound();
	}

	/**
	 * In the game, an in-range tag that is not a string gives its toString instead of the empty
	 * string.
	 */
	public String func_150307_f(int i)
	{
		return i >= 0 && i < list.size() && tagType == 8 ? ((NBTTagString)list.get(i)).func_150285_a_() : "";
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NBTTagList && ((NBTTagList)o).tagType == tagType && ((NBTTagList)o).list.equals(list);
	}

	@Override
	public int hashCode()
	{
		return list.hashCode();
	}

	@Override
	public String toString()
	{
		return list.toString();
	}
}
