// Stand-in for Minecraft/Forge (not the real game): data kept at a block position
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntity
{
	protected World field_145850_b;
	protected BlockPos field_174879_c;

	public World func_145831_w()
	{
		return field_145850_b;
	}

	public void func_145834_a(World world)
	{
		field_145850_b = world;
	}

	public BlockPos func_174877_v()
	{
		return field_174879_c;
	}

	public void func_174878_a(BlockPos pos)
	{
		field_174879_c = pos;
	}

	public void func_145839_a(NBTTagCompound tag)
	{
		field_174879_c = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
	}

	/**
	 * Only the coordinates are written; the game also writes the registered "id" name.
	 */
	public NBTTagCompound func_189515_b(NBTTagCompound tag)
	{
		tag.func_74768_a("x", field_174879_c.func_177958_n());
		tag.func_74768_a("y", field_174879_c.func_177956_o());
		tag.func_74768_a("z", field_174879_c.func_177952_p());
		return tag;
	}

	/** What the client's copy is sent (World.syncTo). */
	public NBTTagCompound func_189517_E_()
	{
		return func_189515_b(new NBTTagCompound());
	}

	public void handleUpdateTag(NBTTagCompound tag)
	{
		func_145839_a(tag);
	}

	public void func_70296_d()
	{
	}
}
