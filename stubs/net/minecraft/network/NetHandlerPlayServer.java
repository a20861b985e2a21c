// Stand-in for Minecraft/Forge (not the real game): a server player's connection; slot packets reach the client at once
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.network.play.server.SPacketSetSlot;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class NetHandlerPlayServer
{
	public final EntityPlayerMP field_147369_b;

	public NetHandlerPlayServer(EntityPlayerMP player)
	{
		this.field_147369_b = player;
		player.field_71135_a = this;
	}

	/**
	 * Window -1 is the cursor stack, 0 the player's own inventory screen, any other id the open screen if it
	 * has that id. Only the first player has the client; for the others nothing arrives.
	 */
	public void func_147359_a(SPacketSetSlot packet)
	{
		EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
		if (client == null || !client.func_70005_c_().equals(field_147369_b.func_70005_c_()))
		{
			return;
		}
		Side side = FMLCommonHandler.effectiveSide;
		FMLCommonHandler.effectiveSide = Side.CLIENT;
		try
		{
			Container open = packet.func_149175_c() == 0 ? client.field_71069_bz : client.field_71070_bA;
			if (packet.func_149175_c() == -1)
			{
				client.field_71071_by.func_70437_b(packet.func_149174_e().func_77946_l());
			}
			else if (open.field_75152_c == packet.func_149175_c())
			{
				open.func_75141_a(packet.func_149173_d(), packet.func_149174_e().func_77946_l());
			}
		}
		finally
		{
			FMLCommonHandler.effectiveSide = side;
		}
	}
}
