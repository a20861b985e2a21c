// Stand-in for Minecraft/Forge (not the real game): knows which mod is being loaded
package net.minecraftforge.fml.common;

public class Loader
{
	private static final Loader INSTANCE = new Loader();
	/** The mod whose loading code runs now: set by the host while it runs the lifecycle. */
	public ModContainer active;

	public static Loader instance()
	{
		return INSTANCE;
	}

	public ModContainer activeModContainer()
	{
		return active;
	}
}
