// Stand-in for Minecraft/Forge (not the real game): a screen shown by the client (nothing is drawn)
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen
{
	public Minecraft field_146297_k;
	public int field_146294_l, field_146295_m;
	protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
	protected FontRenderer field_146289_q;

	/** Called when the screen is shown. */
	public void func_146280_a(Minecraft mc, int width, int height)
	{
		field_146297_k = mc;
		field_146289_q = mc.field_71466_p;
		field_146294_l = width;
		field_146295_m = height;
		field_146292_n.clear();
		func_73866_w_();
	}

	public void func_73866_w_()
	{
	}

	/** Draws the screen: its buttons (nothing is shown). */
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		for (GuiButton button : field_146292_n) button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
	}

	public void func_73729_b(int x, int y, int u, int v, int width, int height)
	{
	}

	/** Escape closes the screen. */
	public void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		if (keyCode == 1) field_146297_k.func_147108_a(null);
	}

	/** A click hits the first enabled, visible button under the mouse. */
	public void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		for (GuiButton button : new ArrayList<GuiButton>(field_146292_n))
			if (button.func_146116_c(field_146297_k, mouseX, mouseY))
			{
				func_146284_a(button);
				return;
			}
	}

	public void func_146284_a(GuiButton button) throws IOException
	{
	}

	public void func_146281_b()
	{
	}
}
