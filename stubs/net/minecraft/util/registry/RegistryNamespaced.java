// Stand-in for Minecraft/Forge (not the real game): objects by name, iterated in the order they were put
package net.minecraft.util.registry;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> implements Iterable<V>
{
	private final Map<K, V> map = new LinkedHashMap<K, V>();

	public void func_82595_a(K key, V value)
	{
		map.put(key, value);
	}

	@Override
	public Iterator<V> iterator()
	{
		return map.values().iterator();
	}
}
