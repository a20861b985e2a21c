// Stand-in for Minecraft/Forge (not the real game): a player on the server side; the first one has the client
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.stats.RecipeBook;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class EntityPlayerMP extends EntityPlayer
{
	public NetHandlerPlayServer field_71135_a;
	private final RecipeBook recipeBook = new RecipeBook();

	public EntityPlayerMP(World world, String name)
	{
		super(world, name);
		new NetHandlerPlayServer(this);
	}

	/** This player's client player, null for players without the client. */
	private EntityPlayerSP client()
	{
		EntityPlayerSP client = Minecraft.func_71410_x().field_71439_g;
		return client != null && client.func_70005_c_().equals(func_70005_c_()) ? client : null;
	}

	/** Shown in this player's client chat. */
	@Override
	public void func_145747_a(ITextComponent message)
	{
		if (client() != null)
			client().func_145747_a(message);
	}

	public RecipeBook func_192037_E()
	{
		return recipeBook;
	}

	@Override
	public void func_192021_a(List<IRecipe> recipes)
	{
		for (IRecipe recipe : recipes)
			recipeBook.func_194073_a(recipe);
	}

	/** Closes the open container here and the screen on the client. */
	@Override
	public void func_71053_j()
	{
		func_71128_l();
		EntityPlayerSP client = client();
		if (client == null || Minecraft.func_71410_x().field_71462_r == null)
			return;
		Side side = FMLCommonHandler.effectiveSide;
		FMLCommonHandler.effectiveSide = Side.CLIENT;
		try
		{
			client.func_175159_q();
		}
		finally
		{
			FMLCommonHandler.effectiveSide = side;
		}
	}

	/** Closes the open container on this side only. */
	public void func_71128_l()
	{
		field_71070_bA.func_75134_a(this);
		super.func_71053_j();
	}
}
