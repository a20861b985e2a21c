// Stand-in for Minecraft/Forge (not the real game): the client: its player, open screen, settings and chat
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft
{
	private static final Minecraft INSTANCE = new Minecraft();

	/** The client player (set by the host when the first player logs in). */
	public EntityPlayerSP field_71439_g;
	public GuiScreen field_71462_r;
	/** The block the player looks at (set by the host), or null. */
	public RayTraceResult field_71476_x;
	public final GameSettings field_71474_y = new GameSettings();
	public final GuiIngame field_71456_v = new GuiIngame();
	public final FontRenderer field_71466_p = new FontRenderer();
	private final RenderItem renderItem = new RenderItem();
	private final TextureManager textureManager = new TextureManager();

	public static Minecraft func_71410_x()
	{
		return INSTANCE;
	}

	public static long func_71386_F()
	{
		return System.currentTimeMillis();
	}

	public TextureManager func_110434_K()
	{
		return textureManager;
	}

	public RenderItem func_175599_af()
	{
		return renderItem;
	}

	/** Shows a screen (null: none); the screen shown before is told it closed. */
	public void func_147108_a(GuiScreen screen)
	{
		GuiScreen old = field_71462_r;
		field_71462_r = screen;
		if (old != null) old.func_146281_b();
		if (screen != null) screen.func_146280_a(this, 427, 240);
	}
}
