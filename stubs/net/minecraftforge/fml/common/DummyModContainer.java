// Stand-in for Minecraft/Forge (not the real game): a mod container a coremod supplies itself
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

public class DummyModContainer implements ModContainer
{
	private final ModMetadata md;

	public DummyModContainer(ModMetadata md)
	{
		this.md = md;
	}

	public ModMetadata getMetadata()
	{
		return md;
	}

	@Override
	public String getModId()
	{
		return md.modId;
	}

	public Object getMod()
	{
		return null;
	}

	/** The mod's IModGuiFactory class, or null. */
	public String getGuiClassName()
	{
		return null;
	}

	/** Returns whether the container takes part in the lifecycle events posted on the bus. */
	public boolean registerBus(EventBus bus, LoadController controller)
	{
		return false;
	}
}
