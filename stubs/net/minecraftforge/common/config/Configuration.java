// Stand-in for Minecraft/Forge (not the real game): settings kept in a text file of categories
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * File format: "category {" ... "}" blocks; "# comment" lines; "T:name=value" for a single value and
 * "T:name <", one value a line, ">" for a list, where T is B (boolean), I (int) or S (string).
 */
public class Configuration
{
	public static final String CATEGORY_GENERAL = "general";

	private final File file;
	private final Map<String, ConfigCategory> categories = new LinkedHashMap<String, ConfigCategory>();

	public Configuration(File file)
	{
		// Unlike Forge, whose constructor loads the file itself, this stub reads nothing until
		// load is called.
		this.file = file;
	}

	public void load()
	{
		categories.clear();
		if (!file.exists()) return;
		try
		{
			Map<String, Property> category = null;
			String listName = null;
			char listType = 'S';
			ArrayList<String> list = new ArrayList<String>();
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
			{
				line = line.trim();
				if (listName != null)
				{
					if (line.equals(">"))
					{
						category.put(listName, new Property(listType, "", list.toArray(new String[0])));
						listName = null;
					}
					else list.add(line);
				}
				else if (line.isEmpty() || line.startsWith("#")) continue;
				else if (line.endsWith("{")) category = getCategory(line.substring(0, line.length() - 1).trim());
				else if (line.equals("}")) category = null;
				else if (category != null && line.length() > 2 && line.charAt(1) == ':')
				{
					if (line.endsWith("<"))
					{
						listType = line.charAt(0);
						listName = line.substring(2, line.length() - 1).trim();
						list.clear();
					}
					else
					{
						int eq = line.indexOf('=');
						if (eq > 2) category.put(line.substring(2, eq), new Property(line.charAt(0), line.substring(eq + 1), null));
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Could not read " + file, e);
		}
	}

	public void save()
	{
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)))
		{
			out.println("# Configuration file");
			for (Map.Entry<String, ConfigCategory> category : categories.entrySet())
			{
				out.println();
				out.println(category.getKey() + " {");
				for (Map.Entry<String, Property> e : category.getValue().entrySet())
				{
					Property p = e.getValue();
					if (p.comment != null) for (String c : p.comment.split("\n")) out.println("    # " + c);
					if (p.isList())
					{
						out.println("    " + p.type + ":" + e.getKey() + " <");
						for (String v : p.values) out.println("        " + v);
						out.println("     >");
					}
					else out.println("    " + p.type + ":" + e.getKey() + "=" + p.value);
					out.println();
					p.changed = false;
				}
				out.println("}");
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Could not write " + file, e);
		}
	}

	public boolean hasChanged()
	{
		for (ConfigCategory category : categories.values())
			for (Property p : category.values())
				if (p.changed) return true;
		return false;
	}

	public Property get(String category, String key, boolean def, String comment)
	{
		return get(category, key, 'B', Boolean.toString(def), null, comment);
	}

	public Property get(String category, String key, int def, String comment)
	{
		return get(category, key, 'I', Integer.toString(def), null, comment);
	}

	public Property get(String category, String key, String def, String comment)
	{
		return get(category, key, 'S', def, null, comment);
	}

	public Property get(String category, String key, int[] def, String comment)
	{
		String[] values = new String[def.length];
		for (int i = 0; i < def.length; i++) values[i] = Integer.toString(def[i]);
		return get(category, key, 'I', "", values, comment);
	}

	public Property get(String category, String key, int[] def)
	{
		return get(category, key, def, null);
	}

	/** The property in the file, or a new one holding the default; a stored value of the wrong shape is replaced. */
	private Property get(String category, String key, char type, String def, String[] defs, String comment)
	{
		Map<String, Property> props = getCategory(category);
		Property p = props.get(key);
		if (p == null || p.isList() != (defs != null))
		{
			p = new Property(type, def, defs);
			props.put(key, p);
		}
		if (comment != null) p.comment = comment;
		return p;
	}

	public ConfigCategory getCategory(String name)
	{
		ConfigCategory props = categories.get(name);
		if (props == null) categories.put(name, props = new ConfigCategory());
		return props;
	}
}
