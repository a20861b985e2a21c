/*
 * Lays out an InventoryPlayer's four armour slots and its off-hand slot as one section of a
 * container stack. initContainer adds an ArmorSlot for each armour row, each holding a single item
 * that the item itself accepts for that equipment type, and then a plain slot for the off hand.
 * Shift-click reuses PlayerContainer.transfer, capped at the first four slots.
 */
package brad16840.common.gui;

import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The player's armour (head to feet, inventory indexes 39 to 36) and off hand (40) as a section.
 */
public class ArmorContainer extends StackableContainer {

	private static final EntityEquipmentSlot[] armor = { EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET };
	private static final ResourceLocation texture = new ResourceLocation("backpacks16840", "textures/gui/armor.png");

	private InventoryPlayer inventory;

	public ArmorContainer(InventoryPlayer inventory)
	{
		super(176, 84);
		this.inventory = inventory;
	}

	public class ArmorSlot extends ContainerSlot {

		private final EntityEquipmentSlot type;

		public ArmorSlot(EntityPlayer player, int i)
		{
			// Row i is inventory index 39 - i, drawn 18 pixels lower per row: i = 0 is index 39 at
			// y 8, and i = 3 is index 36 at y 62. The armor array must follow the same order.
			super(player, inventory, 39 - i, 8, 8 + i * 18);
			type = armor[i];
		}

		@Override
		public int func_75219_a()
		{
			return 1;
		}

		@Override
		public boolean func_75214_a(ItemStack stack)
		{
			// Both checks must pass: the item's own test for this equipment type and the base
			// slot's test.
			return stack.func_77973_b().isValidArmor(stack, type, player) && super.func_75214_a(stack);
		}
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		for (int i = 0; i < 4; i++)
		{
			addSlotToContainer(ContainerStack.ContainerSection.ARMOR, new ArmorSlot(player, i));
		}
		// The off hand is in the same ARMOR section but is a plain ContainerSlot, so it has no
		// equipment-type test and no one-item limit.
		addSlotToContainer(ContainerStack.ContainerSection.ARMOR, new ContainerSlot(player, inventory, 40, 77, 62));
		return true;
	}

	/** Shift-click fills the armour slots only, not the off hand. */
	@Override
	public ItemStack transferStackInSlot(EntityPlayer player, ContainerSlot slot)
	{
		return PlayerContainer.transfer(this, player, slot, 4, false);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY)
	{
		drawPanel(texture, 0, guiHeight);
	}

	@Override
	public int getSlotCount()
	{
		// Four armour slots plus the off hand, as added by initContainer.
		return 5;
	}

	@Override
	public int getRowSize()
	{
		return 1;
	}
}
