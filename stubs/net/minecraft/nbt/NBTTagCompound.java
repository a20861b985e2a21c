// Stand-in for Minecraft/Forge (not the real game): a compound NBT tag (named tags)
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase
{
	private HashMap<String, NBTBase> map = new HashMap<String, NBTBase>();

	public byte func_74732_a() { return 10; }

	void write(DataOutput out) throws IOException
	{
		for (Map.Entry<String, NBTBase> e : map.entrySet())
		{
			out.writeByte(e.getValue().func_74732_a());
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
		out.writeByte(0);
	}

	/**
	 * The game throws once nesting passes depth 512; this stub has no depth limit.
	 */
	void read(DataInput in) throws IOException
	{
		map.clear();
		byte type;
		while ((type = in.readByte()) != 0)
		{
			String key = in.readUTF();
			NBTBase tag = NBTBase.create(type);
			tag.read(in);
			map.put(key, tag);
		}
	}

	public NBTTagCompound func_74737_b()
	{
		NBTTagCompound copy = new NBTTagCompound();
		for (Map.Entry<String, NBTBase> e : map.entrySet()) copy.map.put(e.getKey(), e.getValue().func_74737_b());
		return copy;
	}

	public Set<String> func_150296_c() { return map.keySet(); }

	public boolean func_74764_b(String key) { return map.containsKey(key); }

	/** Type 99 matches any number tag. */
	public boolean func_150297_b(String key, int type)
	{
		NBTBase tag = map.get(key);
		if (tag == null) return false;
		return tag.func_74732_a() == type || type == 99 && tag instanceof NBTPrimitive;
	}

	public void func_74782_a(String key, NBTBase tag) { map.put(key, tag); }

	public void func_82580_o(String key) { map.remove(key); }

	public int func_74762_e(String key)
	{
		return func_150297_b(key, 99) ? ((NBTPrimitive)map.get(key)).func_150287_d() : 0;
	}

	public void func_74768_a(String key, int value) { map.put(key, new NBTTagInt(value)); }

	/**
	 * The game reads a byte here, so an int tag of 256 gives false there (256 & 255 is 0) but true
	 * in this stub.
	 */
	public boolean func_74767_n(String key) { return func_74762_e(key) != 0; }

	public void func_74757_a(String key, boolean value) { map.put(key, new NBTTagByte((byte)(value ? 1 : 0))); }

	public String func_74779_i(String key)
	{
		return func_150297_b(key, 8) ? ((NBTTagString)map.get(key)).func_150285_a_() : "";
	}

	public void func_74778_a(String key, String value) { map.put(key, new NBTTagString(value)); }

	public NBTTagCompound func_74775_l(String key)
	{
		return func_150297_b(key, 10) ? (NBTTagCompound)map.get(key) : new NBTTagCompound();
	}

	public NBTTagList func_150295_c(String key, int type)
	{
		if (func_150297_b(key, 9))
		{
			NBTTagList list = (NBTTagList)map.get(key);
			if (list.func_74745_c() == 0 || list.func_150303_d() == type) return list;
		}
		return new NBTTagList();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NBTTagCompound && ((NBTTagCompound)o).map.equals(map);
	}

	@Override
	public int hashCode()
	{
		return map.hashCode();
	}

	@Override
	public String toString()
	{
		// The game prints {key:value,...} with colons and no spaces; HashMap prints {key=value,
		// ...}.
		return map.toString();
	}
}
