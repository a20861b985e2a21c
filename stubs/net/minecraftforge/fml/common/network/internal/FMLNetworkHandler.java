// Stand-in for Minecraft/Forge (not the real game): opens a mod's screen on both sides
package net.minecraftforge.fml.common.network.internal;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class FMLNetworkHandler
{
	private static int windowId;

	/**
	 * On the server: the mod's container becomes the player's open container under a new window id, and the
	 * player's client (if the player has the client) shows the matching screen. On the client: shows the screen.
	 */
	public static void openGui(EntityPlayer player, Object mod, int id, World world, int x, int y, int z)
	{
		IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
		if (!(player instanceof EntityPlayerMP))
		{
			show(player, handler.getClientGuiElement(id, player, world, x, y, z), -1);
			return;
		}
		Container container = (Container) handler.getServerGuiElement(id, player, world, x, y, z);
		if (container == null)
			return;
		EntityPlayerMP mp = (EntityPlayerMP) player;
		windowId = windowId % 100 + 1;
		mp.func_71128_l();
		container.field_75152_c = windowId;
		mp.field_71070_bA = container;
		container.func_75132_a(mp);
		// in the game a packet tells the client to open it, after the messages sent before it
		EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
		if (client == null || !client.func_70005_c_().equals(mp.func_70005_c_()))
			return;
		SimpleNetworkWrapper.flush(mp, false);
		FMLCommonHandler.effectiveSide = Side.CLIENT;
		try
		{
			show(client, handler.getClientGuiElement(id, client, client.field_70170_p, x, y, z), windowId);
		}
		finally
		{
			FMLCommonHandler.effectiveSide = Side.SERVER;
		}
	}

	private static void show(EntityPlayer player, Object gui, int windowId)
	{
		if (gui == null)
			return;
		Minecraft.func_71410_x().func_147108_a((GuiScreen) gui);
		if (gui instanceof GuiContainer)
		{
			player.field_71070_bA = ((GuiContainer) gui).field_147002_h;
			if (windowId >= 0)
				player.field_71070_bA.field_75152_c = windowId;
		}
	}
}
