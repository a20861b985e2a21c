// Stand-in for Minecraft/Forge (not the real game): the sounds of a block (nothing is played)
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundType
{
	public static final SoundType field_185848_a = new SoundType(1.0F, 1.0F, new SoundEvent(new ResourceLocation("block.wood.place")));

	private final float volume;
	private final float pitch;
	private final SoundEvent placeSound;

	public SoundType(float volume, float pitch, SoundEvent placeSound)
	{
		this.volume = volume;
		this.pitch = pitch;
		this.placeSound = placeSound;
	}

	public float func_185843_a()
	{
		return volume;
	}

	public float func_185847_b()
	{
		return pitch;
	}

	public SoundEvent func_185841_e()
	{
		return placeSound;
	}
}
