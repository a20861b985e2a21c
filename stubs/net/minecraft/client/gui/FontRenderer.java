// Stand-in for Minecraft/Forge (not the real game): text measuring at a fixed 6 pixels a character (nothing is drawn)
package net.minecraft.client.gui;

public class FontRenderer
{
	public int func_78256_a(String text)
	{
		return text.length() * 6;
	}

	public String func_78269_a(String text, int width)
	{
		return text.length() * 6 > width ? text.substring(0, Math.max(0, width / 6)) : text;
	}

	public int func_78276_b(String text, int x, int y, int color)
	{
		return x + func_78256_a(text);
	}
}
