// Stand-in for Minecraft/Forge (not the real game): key state, set by the host
package org.lwjgl.input;

public class Keyboard
{
	public static final int KEY_ESCAPE = 1, KEY_BACK = 14, KEY_E = 18, KEY_P = 25, KEY_RETURN = 28, KEY_L = 38, KEY_LSHIFT = 42, KEY_RSHIFT = 54,
		KEY_NUMPADENTER = 156, KEY_PAUSE = 197;

	/** Which keys are held down, by key code (the host sets them). */
	public static final boolean[] down = new boolean[256];

	public static boolean isKeyDown(int key)
	{
		return down[key];
	}
}
