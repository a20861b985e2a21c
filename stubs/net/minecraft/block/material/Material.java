// Stand-in for Minecraft/Forge (not the real game): what a block is made of
package net.minecraft.block.material;

public class Material
{
	public static final Material field_151579_a = new Material(false, true);
	public static final Material field_151575_d = new Material(true, false);
	public static final Material field_151573_f = new Material(true, false);

	private final boolean solid;
	private final boolean replaceable;

	public Material(boolean solid, boolean replaceable)
	{
		this.solid = solid;
		this.replaceable = replaceable;
	}

	public boolean func_76220_a()
	{
		return solid;
	}

	public boolean func_76222_j()
	{
		return replaceable;
	}
}
