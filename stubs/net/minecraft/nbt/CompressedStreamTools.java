// Stand-in for Minecraft/Forge (not the real game): reads and writes NBT compounds, plain or gzipped
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools
{
	/**
	 * The tracker is ignored, so no size limit is checked, unlike the game, where a read past the
	 * tracker's limit throws.
	 */
	public static NBTTagCompound func_152456_a(DataInput in, NBTSizeTracker tracker) throws IOException
	{
		if (in.readByte() != 10) throw new IOException("Root tag must be a compound");
		in.readUTF();
		NBTTagCompound tag = new NBTTagCompound();
		tag.read(in);
		return tag;
	}

	public static void func_74800_a(NBTTagCompound tag, DataOutput out) throws IOException
	{
		out.writeByte(10);
		out.writeUTF("");
		tag.write(out);
	}

	public static NBTTagCompound func_74796_a(InputStream in) throws IOException
	{
		try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))))
		{
			return func_152456_a(data, new NBTSizeTracker(2097152L));
		}
	}

	public static void func_74799_a(NBTTagCompound tag, OutputStream out) throws IOException
	{
		try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out))))
		{
			func_74800_a(tag, data);
		}
	}
}
