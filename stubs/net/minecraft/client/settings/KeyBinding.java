// Stand-in for Minecraft/Forge (not the real game): a named key; the host presses and releases key codes
package net.minecraft.client.settings;

import java.util.ArrayList;

public class KeyBinding
{
	private static final ArrayList<KeyBinding> ALL = new ArrayList<KeyBinding>();

	private final int keyCode;
	private boolean pressed;
	private int pressTime;

	public KeyBinding(String description, int keyCode, String category)
	{
		this.keyCode = keyCode;
		ALL.add(this);
	}

	/** Every binding on that key is held down or released. */
	public static void func_74510_a(int keyCode, boolean pressed)
	{
		for (KeyBinding key : ALL)
			if (key.keyCode == keyCode) key.pressed = pressed;
	}

	/** Every binding on that key counts one more press. */
	public static void func_74507_a(int keyCode)
	{
		for (KeyBinding key : ALL)
			if (key.keyCode == keyCode) key.pressTime++;
	}

	public int func_151463_i()
	{
		return keyCode;
	}

	public boolean func_151470_d()
	{
		return pressed;
	}

	/** Takes one counted press, if any. */
	public boolean func_151468_f()
	{
		if (pressTime == 0) return false;
		pressTime--;
		return true;
	}
}
