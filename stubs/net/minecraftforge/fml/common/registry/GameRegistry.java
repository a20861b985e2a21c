// Stand-in for Minecraft/Forge (not the real game): registers tile entity classes
package net.minecraftforge.fml.common.registry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tileentity.TileEntity;

public class GameRegistry
{
	/** Tile entity classes by the id their saved data carries. */
	public static final Map<String, Class<? extends TileEntity>> tileEntities = new HashMap<String, Class<? extends TileEntity>>();

	public static void registerTileEntity(Class<? extends TileEntity> type, String key)
	{
		tileEntities.put(key, type);
	}
}
