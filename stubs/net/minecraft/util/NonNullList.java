// Stand-in for Minecraft/Forge (not the real game): a fixed-size list that refuses nulls
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E>
{
	private final List<E> list;

	private NonNullList(List<E> list)
	{
		this.list = list;
	}

	/** A list of that size filled with the given element. */
	public static <E> NonNullList<E> func_191197_a(int size, E fill)
	{
		return new NonNullList<E>(new ArrayList<E>(Collections.nCopies(size, fill)));
	}

	public E get(int i)
	{
		return list.get(i);
	}

	public E set(int i, E e)
	{
		if (e == null) throw new NullPointerException();
		return list.set(i, e);
	}

	public int size()
	{
		return list.size();
	}
}
