/*
 * Provides a slotless section where the player types a new backpack name. initContainer seeds the
 * text once from the backpack's stored custom-name, keys edit it, and Enter or the confirm button
 * calls confirm. confirm renames on the client first and sends the packet only when that local
 * rename succeeded, then closes the section either way. rename writes the name into the backpack's
 * unique-item data and onto the stacks carrying its id.
 */
package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItem;
import brad16840.common.UniqueItemData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;

/**
 * Asks for a new name for a backpack: typed keys edit it, Enter or the button confirms. The name
 * is set on the client and sent to the server.
 */
public class RenameContainer extends StackableContainer {

	private String backpackId;
	/**
	 * Null until initContainer first runs, so text already typed survives later re-inits when the
	 * layout is rebuilt.
	 */
	private String name;

	public RenameContainer(String backpackId)
	{
		super(176, 82);
		this.backpackId = backpackId;
	}

	/** Sets the backpack's custom-name and names every copy of it; needs permission level 2. */
	public static boolean rename(EntityPlayer player, String id, final String name)
	{
		UniqueItemData data = UniqueItemData.get(player.field_70170_p);
		NBTTagCompound tag = data.getItemData(player, id);
		// Logs a permission error and fails both when the id has no data and when the player lacks
		// level 2.
		if (tag == null || !data.hasRequiredPermission(player, id, 2))
		{
			UniqueItemData.permissionError("rename", Backpack.name).log(player);
			return false;
		}
		tag.func_74778_a("custom-name", name);
		data.markItemDirty(id);
		// Gives the name as display name to the stacks with this id that modifyItems visits; the
		// callback skips null stacks.
		UniqueItem.modifyItems(player, id, null, new UniqueItem.ItemStackCallback() {
			@Override
			public void callback(ItemStack stack) {
				if (stack != null)
					stack.func_151001_c(name);
			}
		});
		return true;
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		if (name == null)
		{
			NBTTagCompound tag = UniqueItemData.get(player.field_70170_p).getItemData(backpackId, false);
			name = tag == null ? "" : tag.func_74779_i("custom-name");
		}
		return true;
	}

	@SideOnly(Side.CLIENT)
	private void confirm()
	{
		EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
		String newName = name.trim();
		// A name that is blank after trimming is dropped without a rename, but the screen still
		// closes.
		if (!newName.isEmpty() && rename(player, backpackId, newName))
		{
			Common.channel.sendToServer(new PacketHandler.RenameBackpack(backpackId, newName));
		}
		gui.closeContainer(stackId);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public boolean keyPressed(char typedChar, int keyCode)
	{
		if (keyCode == Keyboard.KEY_ESCAPE) // escape closes the screen
			return false;
		if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER)
			confirm();
		else if (keyCode == Keyboard.KEY_BACK)
			name = name.isEmpty() ? name : name.substring(0, name.length() - 1);
		else if (typedChar >= ' ' && typedChar != 127 && name.length() < 35)
			name += typedChar;
		// Claiming every other key stops it from reaching the screen's default handling, so keys
		// such as the inventory key don't close the screen while typing.
		return true;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void initButtons()
	{
		final int stackId = this.stackId;
		// The back bar sits at the top edge for the top stack and at the bottom edge otherwise.
		gui.addButton(new ContainerButton(0, 0, container.layout.isTop(stackId) ? 0 : guiHeight - 20, guiWidth, 20, gui.getBackButtonText(this), new ContainerStack.Callback() {
			@Override public void call() {
				gui.closeContainer(stackId);
			}
		}, 68));
		gui.addButton(new ContainerButton(1, 8, getOffset() + 38, guiWidth - 16, 20, I18n.func_135052_a("gui.renamebackpack.confirm"), new ContainerStack.Callback() {
			@Override public void call() {
				confirm();
			}
		}, 68));
	}

	private int getOffset()
	{
		// The 22 pixel shift keeps the text and confirm button below the 20 pixel back bar drawn
		// at the top for the top stack.
		return container.layout.isTop(stackId) ? 22 : 0;
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, I18n.func_135052_a("gui.renamebackpack.title")).truncateString(guiWidth - 16).drawString(8, getOffset() + 6, 0xFFFFFFFF);
		// The trailing underscore acts as a cursor after the typed text.
		gui.text(this, name + "_").truncateString(guiWidth - 16).drawString(8, getOffset() + 22, 0xFFFFFFFF);
	}

	@Override
	@SideOnly(Side.CLIENT)
	public void drawBackground(int mouseX, int mouseY)
	{
	}

	@Override
	public int getSlotCount()
	{
		// No slots, so shift-clicks never merge anything into this section.
		return 0;
	}

	@Override
	public int getRowSize()
	{
		return 0;
	}
}
