/*
 * Pairs a writer and a reader over a netty ByteBuf for packet payloads, so fields must be read
 * back in the same order and types they were written. Ints, booleans and doubles go through as raw
 * buffer values; strings carry an int length with -1 for null; NBT compounds and item stacks carry
 * a presence byte then compressed NBT; Serializable values carry a boolean presence flag then
 * their own fields. writeAll and readAll drive this from an args array and a class array, where a
 * Collection entry is followed by its element class and travels as an int count plus its elements.
 */
package brad16840.common;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A helper class for handling the sending and receiving of custom packets
 */
public class CustomPacket {

	/**
	 * Types read back through readSerializable need a public constructor taking a
	 * CustomPacketReader that reads fields in the order write emits them.
	 */
	public interface Serializable {
		public void write(CustomPacket packet);
	}

	public static class CustomPacketReader {
		public CustomPacketReader(ByteBuf buf) {
			buffer=buf;
		}
		
		public ByteBuf buffer=null;

		public int readInt() {
			return buffer.readInt();
		}
		
		public String readString() {
			int length = buffer.readInt();
			// -1 is the null marker written by write(String); any other negative length, or one
			// beyond the readable bytes, throws before the array is allocated.
			if (length==-1) return null;
			if (length<0 || length>buffer.readableBytes())
				throw new IndexOutOfBoundsException("String length "+length+" exceeds readable bytes "+buffer.readableBytes());
			byte[] bytes = new byte[length];
			buffer.readBytes(bytes);
			try {
				return new String(bytes, "UTF-8");
			} catch (IOException e) {
				return null;
			}
		}
		
		public boolean readBoolean() {
			return buffer.readBoolean();
		}
		
		public double readDouble() {
			return buffer.readDouble();
		}
		
		public BlockPos readBlockPos() {
			return new BlockPos(readInt(), readInt(), readInt());
		}
		
		@SuppressWarnings("deprecation")
		public ItemStack readItemStack() {
			NBTTagCompound tag = readNBTTagCompound();
			return new ItemStack(tag);
		}
		
		public NBTTagCompound readNBTTagCompound() {
		 
			byte present = buffer.readByte();
			if (present==0) return null;
			else {
				try {
					// A zero flag byte, written for null by write(NBTTagCompound), returns null
					// before this point; the size tracker caps the decoded tag's tracked size at
					// 2097152.
					return CompressedStreamTools.func_152456_a(new ByteBufInputStream(buffer), new NBTSizeTracker(2097152L));
				} catch (IOException e) {
					return null;
				}
			}
		}
		
		public <P extends Serializable> P readSerializable(Class <P> clazz) {
			if (!readBoolean()) return null;
			try {
				// getConstructor finds only public constructors; any failure, including an
				// exception inside the constructor, yields null once the presence flag has been
				// read.
				return clazz.getConstructor(CustomPacketReader.class).newInstance(this);
			} catch (Exception e) {
				return null;
			}
		}
		
		@SuppressWarnings("unchecked")
		private Object readObject(Class clazz) {
			if (String.class.isAssignableFrom(clazz))
				return readString();
			else if (Integer.class.isAssignableFrom(clazz))
				return readInt();
			else if (Double.class.isAssignableFrom(clazz))
				return readDouble();
			else if (Boolean.class.isAssignableFrom(clazz))
				return readBoolean();
			else if (ItemStack.class.isAssignableFrom(clazz))
				return readItemStack();
			else if (BlockPos.class.isAssignableFrom(clazz))
				return readBlockPos();
			else if (NBTTagCompound.class.isAssignableFrom(clazz))
				return readNBTTagCompound();
			else if (Serializable.class.isAssignableFrom(clazz))
				return readSerializable(clazz);
			else
				throw new RuntimeException("Attempted to read an unknown class type "+clazz.toString());
		}
		
		public void readAll(Object[] args, Class[] classes) {
			int j=0;
			for (int i=0; i<args.length; i++) {
				// A collection entry is followed by the class of its elements
				if (Collection.class.isAssignableFrom(classes[j])) {
					// Example: classes {String, List, Integer, Boolean} with three args reads a
					// string, then an int count and that many Integers, then a boolean; j skips
					// the element class so the next argument lines up.
					j++;
					// A collection always comes back as an ArrayList, whatever Collection class
					// was declared.
					args[i]=new ArrayList();
					int length = readInt();
					for (int k=0; k<length; k++)
						((ArrayList)args[i]).add(readObject(classes[j]));
				} else {
					args[i]=readObject(classes[j]);
				}
				j++;
			}
		}
	}
	
	public CustomPacket(ByteBuf buf) {
		buffer=buf;
	}
	
	public ByteBuf buffer=null;
	
	public CustomPacket write(int value) {
		buffer.writeInt(value);
		return this;
	}
	public CustomPacket write(String value) {
		if (value==null)
			buffer.writeInt(-1);
		else {
			byte[] bytes;
			try {
				bytes = value.getBytes("UTF-8");
				buffer.writeInt(bytes.length);
				buffer.writeBytes(bytes);
			} catch (UnsupportedEncodingException e) {
			}
		}
		return this;
	}
	public CustomPacket write(BlockPos value) {
		write(value.x);
		write(value.y);
		write(value.z);
		return this;
	}
	public CustomPacket write(Serializable value) {
		if (value==null)
			write(false);
		else {
			write(true);
			// The presence flag goes through write(boolean), matching readSerializable's
			// readBoolean.
			value.write(this);
		}
		return this;
	}
	public CustomPacket write(ItemStack value) {
		NBTTagCompound tag = new NBTTagCompound();
		// The stack is saved into a fresh tag and sent with a presence byte; readItemStack
		// rebuilds it from that tag.
		value.func_77955_b(tag);
		write(tag);
		return this;
	}
	public CustomPacket write(boolean value) {
		buffer.writeBoolean(value);
		return this;
	}
	public CustomPacket write(double value) {
		buffer.writeDouble(value);
		return this;
	}
	public CustomPacket write(NBTTagCompound value) {
		if (value==null)
			buffer.writeByte(0);
		else {
			buffer.writeByte(1);
			try {
				CompressedStreamTools.func_74800_a(value, new ByteBufOutputStream(buffer));
			} catch (IOException e) {}
		}
		return this;
	}
	
	public void writeObject(Object o) {
		// Boxed Integer, Double and Boolean unbox to the int, double and boolean overloads; a
		// value of any other type writes nothing.
		if (o instanceof String)
			write((String)o);
		else if (o instanceof Integer)
			write((Integer)o);
		else if (o instanceof Double)
			write((Double)o);
		else if (o instanceof Boolean)
			write((Boolean)o);
		else if (o instanceof ItemStack)
			write((ItemStack)o);
		else if (o instanceof BlockPos)
			write((BlockPos)o);
		else if (o instanceof NBTTagCompound)
			write((NBTTagCompound)o);
		else if (o instanceof Serializable)
			write((Serializable)o);
		else if (o instanceof Collection) {
			// A collection is written as its size, then each element by its own runtime type; no
			// element class is written.
			write(((Collection)o).size());
			for (Object i : (Collection)o) 
				writeObject(i);
		}
	}
	
	public void writeAll(Object[] args) {
		for (Object o : args)
			writeObject(o);
	}
	
	/**
	 * Collections are unwrapped first, so clazz describes the elements; with Object.class the
	 * runtime type decides through writeObject(Object), otherwise clazz picks the overload and o
	 * is cast to it.
	 */
	public void writeObject(Object o, Class clazz) {
		if (o instanceof Collection) {
			write(((Collection)o).size());
			for (Object i : (Collection)o) 
				writeObject(i, clazz);
		} else if (clazz.equals(Object.class))
			writeObject(o);
		else if (String.class.isAssignableFrom(clazz))
			write((String)o);
		else if (Integer.class.isAssignableFrom(clazz))
			write((Integer)o);
		else if (Double.class.isAssignableFrom(clazz))
			write((Double)o);
		else if (Boolean.class.isAssignableFrom(clazz))
			write((Boolean)o);
		else if (ItemStack.class.isAssignableFrom(clazz))
			write((ItemStack)o);
		else if (BlockPos.class.isAssignableFrom(clazz))
			write((BlockPos)o);
		else if (NBTTagCompound.class.isAssignableFrom(clazz))
			write((NBTTagCompound)o);
		else if (Serializable.class.isAssignableFrom(clazz))
			write((Serializable)o);
	}
	
	/**
	 * classes is laid out as readAll takes it: a Collection class is followed by its element class.
	 */
	public void writeAll(Object[] args, Class[] classes) {
		int j=0;
		for (int i=0; i<args.length; i++) {
			// A collection entry is followed by the class of its elements
			if (Collection.class.isAssignableFrom(classes[j]))
				j++;
			// The extra j++ above moves past the element class so the next argument's class lines
			// up, exactly as readAll steps through the same array.
			writeObject(args[i], classes[j++]);
		}
	}
	
	
}
