package brad16840.common;

import java.util.ArrayList;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

/**
 * Key handlers polled every client tick: keyPressed runs on each tick the key is held, and
 * alreadyTriggered is true from the second such tick until the key is released.
 */
public class KeyBindingRegistry
{
	public static abstract class KeyHandler
	{
		public KeyBinding keyBinding;
		public boolean alreadyTriggered = false;

		public KeyHandler(KeyBinding keyBinding)
		{
			this.keyBinding = keyBinding;
		}

		public abstract void keyPressed();
	}

	private static ArrayList<KeyHandler> handlers = new ArrayList<KeyHandler>();

	public static void registerKeyHandler(KeyHandler handler)
	{
		ClientRegistry.registerKeyBinding(handler.keyBinding);
		handlers.add(handler);
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event)
	{
		if (event.phase != TickEvent.Phase.START)
			return;
		for (KeyHandler handler : handlers)
		{
			if (Keyboard.isKeyDown(handler.keyBinding.func_151463_i()))
			{
				handler.keyPressed();
				handler.alreadyTriggered = true;
			}
			else
				handler.alreadyTriggered = false;
		}
	}
}
