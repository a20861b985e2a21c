/*
 * Mutable integer block coordinate that serves as a hash key and as the start of flood-fill
 * searches over a World. Sides are numbered in pairs per axis (0/1 on y, 2/3 on z, 4/5 on x, the
 * even side decreasing), and getPositionOfSide, setPositionOfSide, getNeighbour and withinArea all
 * follow that ordering. getChain walks neighbours through blockEquals. Positions convert to the
 * library's own position type through toVanilla and are stored in NBT under the int keys x, y and
 * z.
 */
package brad16840.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * 3d coordinate
 */
public class BlockPos {
	/**
	 * Public and mutable; changing a position while it sits in a HashSet or serves as a map key
	 * breaks lookups, since hashCode and equals read these fields.
	 */
	public int x,y,z;
	
	public BlockPos(int x, int y, int z) {
		this.x=x;
		this.y=y;
		this.z=z;
	}
    public BlockPos(net.minecraft.util.math.BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked example for (1,2,3): 31+1=32, then 32*31+2=994, then 994*31+3=30817.
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + z;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BlockPos other = (BlockPos) obj;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		if (z != other.z)
			return false;
		return true;
	}
	public int getPositionOfSide(int side) {
		// Any side of 4 or more, including values past 5, selects x.
		if (side<2) return y;
		else if (side<4) return z;
		else return x;
	}
	public void setPositionOfSide(int side, int neighbourPos) {
		if (side<2) y=neighbourPos;
		else if (side<4) z=neighbourPos;
		else x=neighbourPos;
	}
	public BlockPos getNeighbour(int side) {
		// A side outside 0..5 leaves the copy unchanged, so the result equals this position.
		BlockPos neighbour = new BlockPos(x, y, z);
		switch(side) {
		case 0: neighbour.y--; break;
		case 1: neighbour.y++; break;
		case 2: neighbour.z--; break;
		case 3: neighbour.z++; break;
		case 4: neighbour.x--; break;
		case 5: neighbour.x++; break;
		}
		return neighbour;
	}
	public net.minecraft.util.math.BlockPos toVanilla() {
		return new net.minecraft.util.math.BlockPos(x, y, z);
	}
	public boolean blockEquals(World world, Block otherBlock, int otherBlockMetadata, boolean ignoreMetadata) {
		IBlockState state = world.func_180495_p(toVanilla());
		Block block = state.func_177230_c();
		int metadata = block.func_176201_c(state);

		// Every air-like block is normalised to Blocks.field_150350_a with metadata 0, and
		// getChain normalises its start block the same way, so all air-like blocks match each
		// other.
		if (block!=null&&block.isAir(state,world,toVanilla())) {
			block=Blocks.field_150350_a;
			metadata=0;
		}
		if (block==null&&otherBlock==null) return true;
		if (block!=otherBlock) {
			return false;
		}
		if (ignoreMetadata||metadata==otherBlockMetadata) return true;
		return false;
	}
	
	public ArrayList<BlockPos> getChain(World world, int maximumBlocks, boolean ignoreMetadata) {
		ArrayList<BlockPos> chain = new ArrayList<BlockPos>();
		LinkedList<BlockPos> unvisited = new LinkedList<BlockPos>();
		unvisited.add(this);
		
		IBlockState state = world.func_180495_p(toVanilla());
		Block block = state.func_177230_c();
		int metadata = block.func_176201_c(state);
		if (block!=null&&block.isAir(state,world,toVanilla())) {
			block=Blocks.field_150350_a;
			metadata=0;
		}
		
		HashSet<BlockPos> known = new HashSet<BlockPos>();
		known.add(this);
		BlockPos current = null;
		// Breadth-first: pop takes from the head and add appends to the tail, and the known set
		// stops any position being queued twice, so results come nearest-first.
		while (unvisited.size()>0) {
			current = unvisited.pop();
			BlockPos neighbour = null;
			for (int side = 0; side<6; side++) {
				neighbour = current.getNeighbour(side);
				if (neighbour.blockEquals(world,block,metadata,ignoreMetadata)&&!known.contains(neighbour)) {
					known.add(neighbour);
					unvisited.add(neighbour);
				}
			}
			chain.add(current);
			// The start position is always added first, so a maximumBlocks of 1 or less returns
			// only this position.
			if (chain.size()>=maximumBlocks) {
				return chain;
			}
		}
		
		return chain;
	}
	
	/**
	 * area holds inclusive bounds in side order: minY, maxY, minZ, maxZ, minX, maxX; with
	 * area[0]=0 and area[1]=10, y=10 passes and y=11 fails.
	 */
	public boolean withinArea(int[] area) {
		if ( y < area[0] || y > area[1] ) return false;
		if ( z < area[2] || z > area[3] ) return false;
		if ( x < area[4] || x > area[5] ) return false;
		
		return true;
	}
	
	public static BlockPos readFromNBT(NBTTagCompound tag) {
		return new BlockPos( tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z") );
	}
	public void writeToNBT(NBTTagCompound tag) {
		tag.func_74768_a("x", x);
		tag.func_74768_a("y", y);
		tag.func_74768_a("z", z);
	}
}
