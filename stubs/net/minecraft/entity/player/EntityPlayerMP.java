// Stand-in for Minecraft/Forge (not the real game): a player on the server side; the first one has the client
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.ContainerChest;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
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
	private int windowId;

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

	/** Opens a chest's screen here; the client shows one on an inventory of the same size, filled by the server's slot updates. */
	@Override
	public void func_71007_a(IInventory chest)
	{
		func_71128_l();
		field_71070_bA = new ContainerChest(field_71071_by, chest, this);
		field_71070_bA.field_75152_c = windowId = windowId % 100 + 1;
		field_71070_bA.func_75132_a(this);
		EntityPlayerSP client = client();
		if (client == null)
			return;
		Side side = FMLCommonHandler.effectiveSide;
		FMLCommonHandler.effectiveSide = Side.CLIENT;
		client.field_71070_bA = new ContainerChest(client.field_71071_by, new InventoryBasic("", false, chest.func_70302_i_()), client);
		client.field_71070_bA.field_75152_c = windowId;
		Minecraft.func_71410_x().func_147108_a(new GuiContainer(client.field_71070_bA)
		{
		});
		FMLCommonHandler.effectiveSide = side;
	}

	/** Closes the open container on this side only. */
	public void func_71128_l()
	{
		field_71070_bA.func_75134_a(this);
		super.func_71053_j();
	}
}
