// Stand-in for Minecraft/Forge (not the real game): the states of a block, one object per set of values
package net.minecraft.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;

public class BlockStateContainer
{
	private final Block block;
	private final Map<Map<IProperty<?>, Object>, IBlockState> states = new HashMap<Map<IProperty<?>, Object>, IBlockState>();
	private final IBlockState base;

	public BlockStateContainer(Block block, IProperty<?>... properties)
	{
		this.block = block;
		this.base = get(new HashMap<IProperty<?>, Object>());
	}

	public IBlockState func_177621_b()
	{
		return base;
	}

	private IBlockState get(Map<IProperty<?>, Object> values)
	{
		IBlockState state = states.get(values);
		if (state == null)
		{
			state = new State(values);
			states.put(values, state);
		}
		return state;
	}

	private class State implements IBlockState
	{
		private final Map<IProperty<?>, Object> values;

		State(Map<IProperty<?>, Object> values)
		{
			this.values = values;
		}

		public Block func_177230_c()
		{
			return block;
		}

		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T func_177229_b(IProperty<T> property)
		{
			return (T)values.get(property);
		}

		/**
		 * This stub accepts any property and value and makes the state on demand. Minecraft throws
		 * IllegalArgumentException for a property the block lacks or a value it does not allow.
		 */
		public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value)
		{
			Map<IProperty<?>, Object> changed = new HashMap<IProperty<?>, Object>(values);
			changed.put(property, value);
			return get(changed);
		}
	}
}
