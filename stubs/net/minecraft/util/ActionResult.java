// Stand-in for Minecraft/Forge (not the real game): an outcome with the resulting value
package net.minecraft.util;

public class ActionResult<T>
{
	private final T result;

	public ActionResult(EnumActionResult type, T result)
	{
		this.result = result;
	}

	public T func_188398_b()
	{
		return result;
	}
}
