// Stand-in for Minecraft/Forge (not the real game): the outcome of using an item or block
package net.minecraft.util;

public enum EnumActionResult
{
	SUCCESS, PASS, FAIL
}
