// Stand-in for Minecraft/Forge (not the real game): text from the lang file, for common code
package net.minecraft.util.text.translation;

public class I18n
{
	public static String func_74838_a(String key)
	{
		return net.minecraft.client.resources.I18n.func_135052_a(key);
	}
}
