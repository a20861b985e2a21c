// Stand-in for Minecraft/Forge (not the real game): the item of a block
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Registers itself as its block's item and places that block on use.
 */
public class ItemBlock extends Item
{
	protected final Block field_150939_a;

	public ItemBlock(Block block)
	{
		field_150939_a = block;
		field_179220_a.put(block, this);
	}

	@Override
	public String func_77658_a()
	{
		return field_150939_a.func_149739_a();
	}

	/** Places the block against the clicked face (or in the clicked block if it is replaceable). */
	@Override
	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		if (!world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos))
			pos = pos.func_177972_a(side);
		ItemStack stack = player.func_184586_b(hand);
		if (stack.func_190926_b() || !player.func_175151_a(pos, side, stack) || !world.func_190527_a(field_150939_a, pos, false, side, player))
			return EnumActionResult.FAIL;
		// Metadata is 0 here; the game derives it from the stack's damage and plays a sound.
		if (world.func_180501_a(pos, field_150939_a.getStateForPlacement(world, pos, side, hitX, hitY, hitZ, 0, player, hand), 11))
		{
			IBlockState state = world.func_180495_p(pos);
			if (state.func_177230_c() == field_150939_a)
			{
				func_179224_a(world, player, pos, stack);
				field_150939_a.func_180633_a(world, pos, state, player, stack);
			}
			stack.func_190917_f(-1);
		}
		return EnumActionResult.SUCCESS;
	}

	/** Gives the placed block's tile entity the stack's "BlockEntityTag" data (server only). */
	public static boolean func_179224_a(World world, EntityPlayer player, BlockPos pos, ItemStack stack)
	{
		TileEntity te = world.func_175625_s(pos);
		if (world.field_72995_K || te == null || !stack.func_77942_o() || !stack.func_77978_p().func_150297_b("BlockEntityTag", 10))
			return false;
		// Used alone; the game merges it into the tile entity's saved data.
		NBTTagCompound data = stack.func_77978_p().func_74775_l("BlockEntityTag").func_74737_b();
		data.func_74768_a("x", pos.func_177958_n());
		data.func_74768_a("y", pos.func_177956_o());
		data.func_74768_a("z", pos.func_177952_p());
		te.func_145839_a(data);
		te.func_70296_d();
		return true;
	}
}
