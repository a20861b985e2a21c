package brad16840.backpacks.gui;

import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemInventory;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;

/**
 * A quantum chest's backpack, opened through a quantum backpack linked to that chest. The
 * backpack sits in the chest and not with the player, so it is treated as opened from a chest.
 */
public class QuantumContainer extends BackpackContainer {

	public QuantumContainer(EntityPlayer player, int width, int height, UniqueItemInventory inventory) {
		super(player, width, height, inventory);
	}

	@Override
	public boolean initContainer(EntityPlayer player) {
		boolean fromChest = container.fromChest;
		container.fromChest = true;
		boolean result = super.initContainer(player);
		container.fromChest = fromChest;
		return result;
	}

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers) {
		boolean fromChest = container.fromChest;
		container.fromChest = true;
		boolean result = super.static_refreshInventories(player, containers);
		container.fromChest = fromChest;
		return result;
	}
}
