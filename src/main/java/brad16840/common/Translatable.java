package brad16840.common;

import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

/**
 * A message from the lang file with its arguments (which may be Translatables themselves).
 */
public class Translatable
{
	public String key;
	public Object[] args;
	public boolean toLowerCase;

	public Translatable(String key, Object... args)
	{
		this.key = key;
		this.args = args;
	}

	/** client: the text from the lang file */
	public String translate()
	{
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = args[i] instanceof Translatable ? ((Translatable) args[i]).translate() : args[i];
		String text = I18n.func_135052_a(key, values);
		return toLowerCase ? text.toLowerCase() : text;
	}

	/** chat text, translated by the receiving client (where toLowerCase has no effect) */
	public ITextComponent getTextComponent()
	{
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = args[i] instanceof Translatable ? ((Translatable) args[i]).getTextComponent() : args[i];
		return new TextComponentTranslation(key, values);
	}

	/** server: shows the message in that player's chat */
	public void send(EntityPlayer player)
	{
		player.func_145747_a(getTextComponent());
	}

	/** shows the message in the chat when run on the client; the server half does nothing */
	public void log(EntityPlayer player)
	{
		if (player.field_70170_p.field_72995_K)
			player.func_145747_a(new TextComponentString(translate()));
	}

	/** adds the message as a tooltip line */
	public void addTo(List<String> list)
	{
		list.add(translate());
	}
}
