// Stand-in for Minecraft/Forge (not the real game): a mod's config screen maker, named by its mod container
package net.minecraftforge.fml.client;

import net.minecraft.client.gui.GuiScreen;

public interface IModGuiFactory
{
	boolean hasConfigGui();

	GuiScreen createConfigGui(GuiScreen parentScreen);
}
