// Stand-in for Minecraft/Forge (not the real game): the player of the client
package net.minecraft.client.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class EntityPlayerSP extends EntityPlayer
{
	public EntityPlayerSP(World world, String name)
	{
		super(world, name);
	}

	@Override
	public void func_145747_a(ITextComponent message)
	{
		Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(message);
	}

	/** Closes the screen; the server player's container closes too, as the game's packet does. */
	@Override
	public void func_71053_j()
	{
		EntityPlayerMP server = FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().func_152612_a(func_70005_c_());
		Side side = FMLCommonHandler.effectiveSide;
		FMLCommonHandler.effectiveSide = Side.SERVER;
		try
		{
			server.func_71128_l();
		}
		finally
		{
			FMLCommonHandler.effectiveSide = side;
		}
		func_175159_q();
	}

	/** Closes the screen on this side only; the cursor stack is let go. */
	public void func_175159_q()
	{
		field_71071_by.func_70437_b(ItemStack.field_190927_a);
		super.func_71053_j();
		Minecraft.func_71410_x().func_147108_a(null);
	}
}
