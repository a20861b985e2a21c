// Stand-in for Minecraft/Forge (not the real game): one setting of a Configuration
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.Arrays;

public class Property
{
	final char type;
	String value;
	String[] values;
	String comment;
	boolean changed;

	/**
	 * Unlike Forge's Property, this stub keeps no name, type enum or default value; the key lives
	 * only in the category map.
	 */
	Property(char type, String value, String[] values)
	{
		this.type = type;
		this.value = value;
		this.values = values;
	}

	boolean isList()
	{
		return values != null;
	}

	public String getString()
	{
		return value;
	}

	public boolean getBoolean(boolean def)
	{
		return "true".equalsIgnoreCase(value) ? true : "false".equalsIgnoreCase(value) ? false : def;
	}

	public int getInt(int def)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/** The list entries that are whole numbers; others are skipped. */
	public int[] getIntList()
	{
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String s : values)
		{
			try
			{
				list.add(Integer.parseInt(s.trim()));
			}
			catch (NumberFormatException e)
			{
			}
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) result[i] = list.get(i);
		return result;
	}

	public void set(String value)
	{
		if (!value.equals(this.value)) changed = true;
		this.value = value;
	}

	public void set(boolean value)
	{
		set(Boolean.toString(value));
	}

	public void set(String[] values)
	{
		if (!Arrays.equals(values, this.values)) changed = true;
		this.values = values.clone();
	}
}
