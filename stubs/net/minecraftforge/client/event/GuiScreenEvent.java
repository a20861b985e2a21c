// Stand-in for Minecraft/Forge (not the real game): screen events
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;
import net.minecraftforge.fml.common.eventhandler.Event;

public class GuiScreenEvent extends Event
{
	private final GuiScreen gui;

	public GuiScreenEvent(GuiScreen gui)
	{
		this.gui = gui;
	}

	public GuiScreen getGui()
	{
		return gui;
	}

	public static class MouseInputEvent extends GuiScreenEvent
	{
		public MouseInputEvent(GuiScreen gui)
		{
			super(gui);
		}

		/** Posted before the screen handles a mouse input; canceling it stops the screen from handling it. */
		public static class Pre extends MouseInputEvent
		{
			public Pre(GuiScreen gui)
			{
				super(gui);
			}

			@Override
			public boolean isCancelable()
			{
				return true;
			}
		}
	}
}
