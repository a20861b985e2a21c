// Stand-in for Minecraft/Forge (not the real game): tells a client what one slot of a window now holds
package net.minecraft.network.play.server;

import net.minecraft.item.ItemStack;

public class SPacketSetSlot
{
	private final int windowId;
	private final int slot;
	private final ItemStack item;

	public SPacketSetSlot(int windowId, int slot, ItemStack item)
	{
		this.windowId = windowId;
		this.slot = slot;
		this.item = item.func_77946_l();
	}

	public int func_149175_c()
	{
		return windowId;
	}

	public int func_149173_d()
	{
		return slot;
	}

	public ItemStack func_149174_e()
	{
		return item;
	}
}
