// Stand-in for Minecraft/Forge (not the real game): draws a kind of tile entity (nothing is drawn)
package net.minecraft.client.renderer.tileentity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.tileentity.TileEntity;

public class TileEntitySpecialRenderer<T extends TileEntity>
{
	public void func_192841_a(T tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha)
	{
	}

	public FontRenderer func_147498_b()
	{
		return Minecraft.func_71410_x().field_71466_p;
	}
}
