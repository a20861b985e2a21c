// Stand-in for Minecraft/Forge (not the real game): a "domain:path" name of a resource or registry entry
package net.minecraft.util;

public class ResourceLocation
{
	protected final String domain;
	protected final String path;

	public ResourceLocation(String domain, String path)
	{
		this.domain = domain.toLowerCase();
		this.path = path;
	}

	public ResourceLocation(String name)
	{
		this(name.contains(":") ? name.substring(0, name.indexOf(':')) : "minecraft", name.substring(name.indexOf(':') + 1));
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof ResourceLocation && o.toString().equals(toString());
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public String toString()
	{
		return domain + ":" + path;
	}
}
