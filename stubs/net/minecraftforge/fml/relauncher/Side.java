// Stand-in for Minecraft/Forge (not the real game): the two sides of the game
package net.minecraftforge.fml.relauncher;

public enum Side
{
	CLIENT, SERVER
}
