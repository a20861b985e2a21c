// Stand-in for Minecraft/Forge (not the real game): a screen showing a container's slots (nothing is drawn)
package net.minecraft.client.gui.inventory;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;

public abstract class GuiContainer extends GuiScreen
{
	/** The server half of a slot click, set by the host: it runs the click on the server player's open container. */
	public static ServerClick serverClick;

	public Container field_147002_h;
	protected int field_146999_f = 176, field_147000_g = 166;
	protected int field_147003_i, field_147009_r;
	/** The slot under the mouse (set by the host before a click). */
	public Slot field_147006_u;

	public GuiContainer(Container container)
	{
		field_147002_h = container;
	}

	@Override
	public void func_73866_w_()
	{
		field_147003_i = (field_146294_l - field_146999_f) / 2;
		field_147009_r = (field_146295_m - field_147000_g) / 2;
	}

	/** Background, buttons, then the foreground (nothing is shown). */
	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		func_146976_a(partialTicks, mouseX, mouseY);
		super.func_73863_a(mouseX, mouseY, partialTicks);
		func_146979_b(mouseX - field_147003_i, mouseY - field_147009_r);
	}

	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
	}

	protected void func_146979_b(int mouseX, int mouseY)
	{
	}

	public Slot getSlotUnderMouse()
	{
		return field_147006_u;
	}

	/** The click runs on this client container, then on the server. */
	public void func_146984_a(Slot slot, int slotId, int button, ClickType type)
	{
		if (slot != null) slotId = slot.field_75222_d;
		field_147002_h.func_184996_a(slotId, button, type, field_146297_k.field_71439_g);
		serverClick.click(field_147002_h.field_75152_c, slotId, button, type);
	}

	/** Escape or the inventory key closes the screen. */
	@Override
	public void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if (keyCode == 1 || keyCode == field_146297_k.field_71474_y.field_151445_Q.func_151463_i()) field_146297_k.field_71439_g.func_71053_j();
	}

	@Override
	public void func_146281_b()
	{
		if (field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g);
	}

	public interface ServerClick
	{
		void click(int windowId, int slotId, int button, ClickType type);
	}
}
