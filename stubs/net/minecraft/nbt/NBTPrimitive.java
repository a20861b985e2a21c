// Stand-in for Minecraft/Forge (not the real game): a numeric NBT tag
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase
{
	public abstract int func_150287_d();

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((NBTPrimitive)o).func_150287_d() == func_150287_d();
	}

	@Override
	public int hashCode()
	{
		return func_74732_a() * 31 + func_150287_d();
	}

	@Override
	public String toString()
	{
		return Integer.toString(func_150287_d());
	}
}
