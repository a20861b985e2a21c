/*
 * A read-only grid showing a backpack inventory's slots under its name, drawn with
 * BackpackContainer's texture cut into edge and middle pieces. initContainer refreshes the
 * inventory and adds one ReadOnlySlot per cell. static_refreshInventories refreshes every view and
 * reports false once the player's recorded inventory slot no longer holds a restorer item.
 */
package brad16840.backpacks.gui;

import brad16840.common.Common;
import brad16840.common.ContainerStack;
import brad16840.common.StackableContainer;
import brad16840.common.UniqueItemData;
import brad16840.common.UniqueItemInventory;
import brad16840.common.gui.RestorerContainer;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * A backpack's slots, read only: what the restorer shows of the chosen backpack. It stays while
 * the player's slot holds the restorer.
 */
public class BackpackView extends StackableContainer {

	private int width, height, slot;
	private UniqueItemInventory inventory;

	public BackpackView(int width, int height, UniqueItemInventory inventory, int slot)
	{
		// The size is 14 px plus 18 per column and 24 px plus 18 per row; for example, 9 by 3
		// gives 176 by 78.
		super(14 + width * 18, 24 + height * 18);
		this.width = width;
		this.height = height;
		this.inventory = inventory;
		this.slot = slot;
	}

	@Override
	public boolean initContainer(EntityPlayer player)
	{
		inventory.refreshInventory();
		for (int i = 0; i < height; i++)
		{
			for (int j = 0; j < width; j++)
			{
				// Slot indices run row by row (j + i * width), 18 px apart, starting at (8, 18)
				// below the title.
				addSlotToContainer(ContainerStack.ContainerSection.CHEST, new ReadOnlySlot(player, inventory, j + i * width, 8 + j * 18, 18 + i * 18));
			}
		}
		return true;
	}

	@Override
	public boolean static_refreshInventories(EntityPlayer player, ArrayList<StackableContainer> containers)
	{
		// The list is cast to BackpackView, so it must hold only views. The method returns false
		// at the first view whose slot no longer holds a restorer, and views after it are not
		// refreshed.
		for (StackableContainer c : containers)
		{
			BackpackView view = (BackpackView)c;
			view.inventory.refreshInventory();
			if (!(player.field_71071_by.func_70301_a(view.slot).func_77973_b() instanceof RestorerContainer.ItemRestorer))
			{
				return false;
			}
		}
		return true;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		NBTTagCompound tag = UniqueItemData.get(inventory.world).getItemData(inventory.getIdentifier(), false);
		if (tag != null)
		{
			// Uses the data's custom name, or else the default name of a backpack with the stored
			// colour.
			String name = tag.func_74764_b("custom-name") ? tag.func_74779_i("custom-name") : new ItemStack(Common.backpack, 1, tag.func_74762_e("color")).func_82833_r();
			gui.text(this, name).truncateString(guiWidth - 16).drawString(8, 6, 0xFF404040);
		}
	}

	/** The backpack's texture in pieces as BackpackContainer draws it, without the button bar. */
	@SideOnly(Side.CLIENT)
	@Override
	public void drawBackground(int mouseX, int mouseY)
	{
		GL11.glColor4f(1f, 1f, 1f, 1f);
		gui.bindTexture(BackpackContainer.texture);
		int x = 0;
		// Edge columns take 25 px from texture x 0 or 43, middle columns 18 px from x 25. Rows
		// take 35, 18 or 25 px from y 0, 35 or 53. For 9 by 3 that is 25 + 7 × 18 + 25 = 176 wide
		// and 35 + 18 + 25 = 78 high, the size given to super.
		for (int i = 0; i < width; i++)
		{
			int w = i == 0 || i == width - 1 ? 25 : 18;
			int y = 0;
			for (int j = 0; j < height; j++)
			{
				int h = j == 0 ? 35 : j == height - 1 ? 25 : 18;
				gui.drawTexture(this, x, y, w, h, i == 0 ? 0 : i == width - 1 ? 43 : 25, j == 0 ? 0 : j == height - 1 ? 53 : 35);
				y += h;
			}
			x += w;
		}
	}

	@Override
	public String getId()
	{
		return inventory.getIdentifier();
	}

	@Override
	public int getSlotCount()
	{
		return width * height;
	}

	@Override
	public int getRowSize()
	{
		return width;
	}
}
