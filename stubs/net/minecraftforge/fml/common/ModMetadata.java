// Stand-in for Minecraft/Forge (not the real game): a mod's description
package net.minecraftforge.fml.common;

import java.util.List;

public class ModMetadata
{
	public String modId;
	public String name;
	public String version;
	public String credits;
	public List<String> authorList;
	public String description;
	public String url;
	public String[] screenshots;
	public String logoFile;
}
