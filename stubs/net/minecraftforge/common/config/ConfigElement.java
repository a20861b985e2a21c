// Stand-in for Minecraft/Forge (not the real game): a category or setting of a Configuration, for a config screen
package net.minecraftforge.common.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.client.config.IConfigElement;

public class ConfigElement implements IConfigElement
{
	private final ConfigCategory category;
	private final String name;
	private final Property property;

	public ConfigElement(ConfigCategory category)
	{
		this(category, null, null);
	}

	private ConfigElement(ConfigCategory category, String name, Property property)
	{
		this.category = category;
		this.name = name;
		this.property = property;
	}

	/** The category's settings. */
	public List<IConfigElement> getChildElements()
	{
		List<IConfigElement> elements = new ArrayList<IConfigElement>();
		for (Map.Entry<String, Property> e : category.entrySet())
			elements.add(new ConfigElement(null, e.getKey(), e.getValue()));
		return elements;
	}

	@Override
	public String getName()
	{
		// A category element made by the public constructor returns null here, unlike Forge, which
		// returns the category's own name.
		return name;
	}

	@Override
	public void set(Object value)
	{
		property.set(String.valueOf(value));
	}

	@Override
	public void set(Object[] values)
	{
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++)
			strings[i] = String.valueOf(values[i]);
		property.set(strings);
	}
}
