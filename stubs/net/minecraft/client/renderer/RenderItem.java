// Stand-in for Minecraft/Forge (not the real game): item rendering (nothing is drawn)
package net.minecraft.client.renderer;

public class RenderItem
{
	private final ItemModelMesher mesher = new ItemModelMesher();

	public ItemModelMesher func_175037_a()
	{
		return mesher;
	}
}
