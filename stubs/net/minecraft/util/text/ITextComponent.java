// Stand-in for Minecraft/Forge (not the real game): a chat message
package net.minecraft.util.text;

public interface ITextComponent
{
	/** The message as the client shows it (translated from the lang file). */
	String func_150260_c();
}
