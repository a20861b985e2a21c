// Stand-in for Minecraft/Forge (not the real game): text from the mod's lang file
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;

public class I18n
{
	private static HashMap<String, String> lang;

	/** The text for the key (the key itself when the lang file has none), formatted with the arguments. */
	public static String func_135052_a(String key, Object... args)
	{
		String text = lang().get(key);
		if (text == null) return key;
		try
		{
			return String.format(text, args);
		}
		catch (IllegalFormatException e)
		{
			return text;
		}
	}

	private static synchronized HashMap<String, String> lang()
	{
		if (lang == null)
		{
			lang = new HashMap<String, String>();
			InputStream in = I18n.class.getResourceAsStream("/assets/backpacks16840/lang/en_us.lang");
			if (in != null) try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					int eq = line.indexOf('=');
					if (eq > 0 && !line.startsWith("#")) lang.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		}
		return lang;
	}
}
