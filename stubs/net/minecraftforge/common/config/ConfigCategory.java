// Stand-in for Minecraft/Forge (not the real game): the settings of one category, by name
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;

public class ConfigCategory extends LinkedHashMap<String, Property>
{
}
