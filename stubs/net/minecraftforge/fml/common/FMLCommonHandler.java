// Stand-in for Minecraft/Forge (not the real game): which side runs, and the server
package net.minecraftforge.fml.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler
{
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
	/** The side whose code runs now: the host flips it as it runs one side or the other. */
	public static Side effectiveSide = Side.CLIENT;
	/** Set by the host while a world is open. */
	public static MinecraftServer server;

	public static FMLCommonHandler instance()
	{
		return INSTANCE;
	}

	public Side getEffectiveSide()
	{
		return effectiveSide;
	}

	public MinecraftServer getMinecraftServerInstance()
	{
		return server;
	}

	public void firePlayerCraftingEvent(EntityPlayer player, ItemStack crafted, IInventory craftMatrix)
	{
		// nothing here listens to crafting events
	}
}
