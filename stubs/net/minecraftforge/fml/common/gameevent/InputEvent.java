// Stand-in for Minecraft/Forge (not the real game): input events
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event
{
	/** A key was pressed or released while no screen was open. */
	public static class KeyInputEvent extends InputEvent
	{
	}
}
