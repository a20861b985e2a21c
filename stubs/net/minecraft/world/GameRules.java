// Stand-in for Minecraft/Forge (not the real game): a world's game rules (unset ones read false)
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

public class GameRules
{
	private final Map<String, String> rules = new HashMap<String, String>();

	public boolean func_82766_b(String name)
	{
		return Boolean.parseBoolean(rules.get(name));
	}
}
