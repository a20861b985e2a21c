// Stand-in for Minecraft/Forge (not the real game): mouse state, set by the host
package org.lwjgl.input;

public class Mouse
{
	/** The button of the mouse input being handled (the host sets it). */
	public static int eventButton = -1;

	public static int getEventButton()
	{
		return eventButton;
	}
}
