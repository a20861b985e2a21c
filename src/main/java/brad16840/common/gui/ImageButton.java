/*
 * Draws a button as a width-by-height region of a texture taken at (u, textureV), with no text,
 * and only while the button is visible. The button keeps the section's gui for binding and drawing
 * the texture. It starts with no callback; setCallback sets one and returns the button, so
 * construction and setup can be chained.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.ContainerStackGui;
import brad16840.common.StackableContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A section's button drawn from part of a texture (u, v) instead of as a text button.
 */
@SideOnly(Side.CLIENT)
public class ImageButton extends StackableContainer.ContainerButton {

	private final ContainerStackGui gui;
	private final ResourceLocation texture;
	private final int u;

	public ImageButton(StackableContainer section, int id, int x, int y, int width, int height, ResourceLocation texture, int u, int v)
	{
		// The label is empty and the callback is null until setCallback is called. v is passed on
		// as the button's textureV.
		section.super(id, x, y, width, height, "", null, v);
		this.gui = section.gui;
		this.texture = texture;
		this.u = u;
	}

	public ImageButton setCallback(ContainerStack.Callback callback)
	{
		this.callback = callback;
		return this;
	}

	@Override
	public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
	{
		// Hidden buttons draw nothing.
		if (field_146125_m)
		{
			gui.bindTexture(texture);
			gui.func_73729_b(field_146128_h, field_146129_i, u, textureV, field_146120_f, field_146121_g);
		}
	}
}
