// Stand-in for Minecraft/Forge (not the real game): the in-game overlay, here only its chat
package net.minecraft.client.gui;

public class GuiIngame
{
	private final GuiNewChat chat = new GuiNewChat();

	public GuiNewChat func_146158_b()
	{
		return chat;
	}
}
