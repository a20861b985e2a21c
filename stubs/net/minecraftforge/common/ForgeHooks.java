// Stand-in for Minecraft/Forge (not the real game): Forge's hooks into the game
package net.minecraftforge.common;

import net.minecraft.entity.player.EntityPlayer;

public class ForgeHooks
{
	private static EntityPlayer craftingPlayer;

	/** The player crafting during a recipe's remaining-items call, null otherwise. */
	public static void setCraftingPlayer(EntityPlayer player)
	{
		craftingPlayer = player;
	}
}
