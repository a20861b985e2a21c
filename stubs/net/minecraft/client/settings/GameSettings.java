// Stand-in for Minecraft/Forge (not the real game): the client's key bindings
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class GameSettings
{
	public final KeyBinding field_151445_Q = new KeyBinding("key.inventory", Keyboard.KEY_E, "key.categories.inventory");
}
