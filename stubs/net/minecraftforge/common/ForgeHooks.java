// Stand-in for Minecraft/Forge (not the real game): Forge's hooks into the game
package net.minecraftforge.common;

import net.minecraft.entity.player.EntityPlayer;

public class ForgeHooks
{
	/** Nothing here reads the crafting player. */
	public static void setCraftingPlayer(EntityPlayer player)
	{
	}
}
