// Stand-in for Minecraft/Forge (not the real game): a container block's inventory
package net.minecraft.world;

import net.minecraft.inventory.IInventory;

public interface ILockableContainer extends IInventory
{
}
