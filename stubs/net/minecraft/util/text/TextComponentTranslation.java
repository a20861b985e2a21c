// Stand-in for Minecraft/Forge (not the real game): a chat message given by a lang key and its arguments
package net.minecraft.util.text;

import net.minecraft.client.resources.I18n;

public class TextComponentTranslation implements ITextComponent
{
	private final String key;
	private final Object[] args;

	public TextComponentTranslation(String key, Object... args)
	{
		this.key = key;
		this.args = args;
	}

	public String func_150260_c()
	{
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = args[i] instanceof ITextComponent ? ((ITextComponent)args[i]).func_150260_c() : args[i];
		return I18n.func_135052_a(key, values);
	}
}
