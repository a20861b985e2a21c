// Stand-in for Minecraft/Forge (not the real game): records key bindings and tile entity renderers
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.tileentity.TileEntity;

/**
 * Only records these; Forge adds key bindings to the game settings and renderers to the renderer
 * dispatcher.
 */
public class ClientRegistry
{
	public static final List<KeyBinding> keyBindings = new ArrayList<KeyBinding>();
	public static final Map<Class<?>, TileEntitySpecialRenderer<?>> renderers = new HashMap<Class<?>, TileEntitySpecialRenderer<?>>();

	public static void registerKeyBinding(KeyBinding key)
	{
		keyBindings.add(key);
	}

	public static <T extends TileEntity> void bindTileEntitySpecialRenderer(Class<T> type, TileEntitySpecialRenderer<? super T> renderer)
	{
		renderers.put(type, renderer);
	}
}
