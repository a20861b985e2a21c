// Stand-in for Minecraft/Forge (not the real game): where the open world is saved
package net.minecraftforge.common;

import java.io.File;

public class DimensionManager
{
	/** Set by the host while a world is open. */
	public static File saveRoot;

	public static File getCurrentSaveRootDirectory()
	{
		return saveRoot;
	}
}
