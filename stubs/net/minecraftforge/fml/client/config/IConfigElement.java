// Stand-in for Minecraft/Forge (not the real game): one setting listed in a config screen
package net.minecraftforge.fml.client.config;

public interface IConfigElement
{
	String getName();

	void set(Object value);

	void set(Object[] values);
}
