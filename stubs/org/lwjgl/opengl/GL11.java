// Stand-in for Minecraft/Forge (not the real game): drawing calls (nothing is drawn)
package org.lwjgl.opengl;

public class GL11
{
	public static void glColor4f(float r, float g, float b, float a)
	{
	}

	public static void glPushMatrix()
	{
	}

	public static void glPopMatrix()
	{
	}

	public static void glTranslated(double x, double y, double z)
	{
	}

	public static void glRotatef(float angle, float x, float y, float z)
	{
	}

	public static void glScalef(float x, float y, float z)
	{
	}
}
