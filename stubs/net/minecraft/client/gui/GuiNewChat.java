// Stand-in for Minecraft/Forge (not the real game): the client chat, kept as the lines shown
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.ITextComponent;

public class GuiNewChat
{
	/** The chat so far, as translated text (read by the host). */
	public final List<String> lines = new ArrayList<String>();

	public void func_146227_a(ITextComponent message)
	{
		lines.add(message.func_150260_c());
	}
}
