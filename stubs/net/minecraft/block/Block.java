// Stand-in for Minecraft/Forge (not the real game): a kind of block, its states, placing and breaking
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;

public class Block
{
	protected static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0, 0, 0, 1, 1, 1);
	protected final Material field_149764_J;
	protected final BlockStateContainer field_176227_L;
	private IBlockState defaultState;
	private String unlocalizedName;
	private ResourceLocation registryName;

	public Block(Material material)
	{
		field_149764_J = material;
		field_176227_L = func_180661_e();
		defaultState = field_176227_L.func_177621_b();
	}

	protected BlockStateContainer func_180661_e()
	{
		return new BlockStateContainer(this);
	}

	protected final void func_180632_j(IBlockState state)
	{
		defaultState = state;
	}

	public final IBlockState func_176223_P()
	{
		return defaultState;
	}

	public IBlockState func_176203_a(int meta)
	{
		return func_176223_P();
	}

	public int func_176201_c(IBlockState state)
	{
		// This stub always returns 0. Minecraft throws IllegalArgumentException when the state has
		// properties and the block does not override this mapping.
		return 0;
	}

	public Block func_149663_c(String name)
	{
		unlocalizedName = name;
		return this;
	}

	public String func_149739_a()
	{
		return "tile." + unlocalizedName;
	}

	public Block func_149711_c(float hardness)
	{
		// This stub ignores the hardness, whereas Minecraft stores it as the block's hardness.
		return this;
	}

	/** A name without a domain gets the id of the mod being loaded, as in Forge. */
	public final Block setRegistryName(String name)
	{
		registryName = new ResourceLocation(name.contains(":") ? name : Loader.instance().activeModContainer().getModId() + ":" + name);
		return this;
	}

	public final ResourceLocation getRegistryName()
	{
		return registryName;
	}

	public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos)
	{
		return field_149764_J == Material.field_151579_a;
	}

	public boolean func_149662_c(IBlockState state)
	{
		return field_149764_J.func_76220_a();
	}

	public boolean func_149686_d(IBlockState state)
	{
		return true;
	}

	public boolean func_149721_r(IBlockState state)
	{
		return field_149764_J.func_76220_a() && func_149686_d(state);
	}

	public boolean func_176200_f(IBlockAccess world, BlockPos pos)
	{
		return field_149764_J.func_76222_j();
	}

	public boolean func_176196_c(World world, BlockPos pos)
	{
		return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
	}

	public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand)
	{
		return func_176203_a(meta);
	}

	public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack)
	{
	}

	public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		return false;
	}

	/** Called by the world on the server when the block at pos is replaced, before its tile entity goes. */
	public void func_180663_b(World world, BlockPos pos, IBlockState state)
	{
	}

	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest)
	{
		// This stub only sets the block to air. Forge first calls the block's onBlockHarvested and
		// then replaces it with air.
		return world.func_175698_g(pos);
	}

	public List<ItemStack> getDrops(IBlockAccess world, BlockPos pos, IBlockState state, int fortune)
	{
		List<ItemStack> drops = new ArrayList<ItemStack>();
		if (this != Blocks.field_150350_a)
			drops.add(new ItemStack(Item.func_150898_a(this)));
		return drops;
	}

	public boolean canSilkHarvest(World world, BlockPos pos, IBlockState state, EntityPlayer player)
	{
		return func_149686_d(state) && !(this instanceof BlockContainer);
	}

	public SoundType func_185467_w()
	{
		// Every block has the wood sounds in this stub. Minecraft returns the block's own sound
		// type, which is stone unless the block sets another.
		return SoundType.field_185848_a;
	}

	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos)
	{
		return field_185505_j;
	}

	public void func_185477_a(IBlockState state, World world, BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, Entity entity, boolean isActualState)
	{
		func_185492_a(pos, entityBox, collidingBoxes, func_185496_a(state, world, pos));
	}

	/** Adds box, moved to pos, when it overlaps entityBox. */
	protected static void func_185492_a(BlockPos pos, AxisAlignedBB entityBox, List<AxisAlignedBB> collidingBoxes, AxisAlignedBB box)
	{
		AxisAlignedBB b = new AxisAlignedBB(box.field_72340_a + pos.func_177958_n(), box.field_72338_b + pos.func_177956_o(), box.field_72339_c + pos.func_177952_p(), box.field_72336_d + pos.func_177958_n(), box.field_72337_e + pos.func_177956_o(), box.field_72334_f + pos.func_177952_p());
		if (entityBox.field_72340_a < b.field_72336_d && entityBox.field_72336_d > b.field_72340_a && entityBox.field_72338_b < b.field_72337_e && entityBox.field_72337_e > b.field_72338_b && entityBox.field_72339_c < b.field_72334_f && entityBox.field_72334_f > b.field_72339_c)
			collidingBoxes.add(b);
	}
}
