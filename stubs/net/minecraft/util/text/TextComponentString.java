// Stand-in for Minecraft/Forge (not the real game): a chat message of plain text
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent
{
	private final String text;

	public TextComponentString(String text)
	{
		this.text = text;
	}

	public String func_150260_c()
	{
		return text;
	}
}
