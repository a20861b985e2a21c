// Stand-in for Minecraft/Forge (not the real game): one side's world: blocks, tile entities and entities
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.BlockContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class World implements IBlockAccess
{
	/** True for the client's world. */
	public final boolean field_72995_K;
	public final Random field_73012_v = new Random();
	public final WorldProvider field_73011_w;
	public final List<Entity> field_72996_f = new ArrayList<Entity>();
	public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
	private final GameRules gameRules = new GameRules();
	private long totalTime;
	private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
	private final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
	/** Positions whose block or tile entity the client has not been sent yet. */
	private final Set<BlockPos> changed = new LinkedHashSet<BlockPos>();

	public World(boolean isRemote, int dimension)
	{
		field_72995_K = isRemote;
		field_73011_w = new WorldProvider(dimension);
	}

	public IBlockState func_180495_p(BlockPos pos)
	{
		IBlockState state = blocks.get(pos);
		return state == null ? Blocks.field_150350_a.func_176223_P() : state;
	}

	/**
	 * On the server a replaced block is told first (func_180663_b); its tile entity goes, and a BlockContainer
	 * gets a new one. Flag 2 sends the change to the client (see func_184138_a).
	 */
	public boolean func_180501_a(BlockPos pos, IBlockState state, int flags)
	{
		IBlockState old = func_180495_p(pos);
		if (old == state)
			return false;
		Block block = state.func_177230_c();
		if (old.func_177230_c() != block)
		{
			if (!field_72995_K)
				old.func_177230_c().func_180663_b(this, pos, old);
			tileEntities.remove(pos);
		}
		if (block == Blocks.field_150350_a)
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		if (block instanceof BlockContainer && !tileEntities.containsKey(pos))
		{
			TileEntity te = ((BlockContainer)block).func_149915_a(this, block.func_176201_c(state));
			te.func_145834_a(this);
			te.func_174878_a(pos);
			tileEntities.put(pos, te);
		}
		if ((flags & 2) != 0 && !field_72995_K)
			changed.add(pos);
		return true;
	}

	public boolean func_175698_g(BlockPos pos)
	{
		return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
	}

	public TileEntity func_175625_s(BlockPos pos)
	{
		return tileEntities.get(pos);
	}

	/** Host: the tile entities, to draw them. */
	public List<TileEntity> loadedTileEntities()
	{
		return new ArrayList<TileEntity>(tileEntities.values());
	}

	/** Marks the position to be sent to the client: its block and its tile entity's func_189517_E_ data. */
	public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags)
	{
		changed.add(pos);
	}

	/** Host: gives the client world what was sent since the last call (as the game's packets do). */
	public void syncTo(World client)
	{
		for (BlockPos pos : changed)
		{
			client.func_180501_a(pos, func_180495_p(pos), 0);
			TileEntity te = func_175625_s(pos);
			if (te != null && client.func_175625_s(pos) != null)
				client.func_175625_s(pos).handleUpdateTag(te.func_189517_E_());
		}
		changed.clear();
	}

	public boolean isSideSolid(BlockPos pos, EnumFacing side)
	{
		IBlockState state = func_180495_p(pos);
		return state.func_177230_c().func_149721_r(state);
	}

	public boolean func_190527_a(Block block, BlockPos pos, boolean skipCollisionCheck, EnumFacing side, Entity placer)
	{
		return block.func_176196_c(this, pos);
	}

	/** On the server an EntityItem whose item has a custom entity is replaced by it, as Forge does. */
	public boolean func_72838_d(Entity entity)
	{
		if (!field_72995_K && entity.getClass() == EntityItem.class)
		{
			ItemStack stack = ((EntityItem)entity).func_92059_d();
			Entity custom = stack.func_77973_b().hasCustomEntity(stack) ? stack.func_77973_b().createEntity(this, entity, stack) : null;
			if (custom != null)
				return func_72838_d(custom);
		}
		if (entity instanceof EntityPlayer)
			field_73010_i.add((EntityPlayer)entity);
		return field_72996_f.add(entity);
	}

	/** The entities of that class whose position is inside the box. */
	public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box)
	{
		List<T> found = new ArrayList<T>();
		for (Entity e : field_72996_f)
			if (type.isInstance(e) && e.field_70165_t >= box.field_72340_a && e.field_70165_t < box.field_72336_d && e.field_70163_u >= box.field_72338_b && e.field_70163_u < box.field_72337_e && e.field_70161_v >= box.field_72339_c && e.field_70161_v < box.field_72334_f)
				found.add(type.cast(e));
		return found;
	}

	public long func_82737_E()
	{
		return totalTime;
	}

	public GameRules func_82736_K()
	{
		return gameRules;
	}

	/** Sounds are not played. */
	public void func_184133_a(EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch)
	{
	}

	/** No comparators here. */
	public void func_175666_e(BlockPos pos, Block block)
	{
	}
}
