package brad16840.common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The client screen of a ContainerStack: draws its shown sections where the layout puts them and
 * passes buttons and keys to them.
 */
@SideOnly(Side.CLIENT)
public class ContainerStackGui extends GuiContainer {

	/** Handlers for right-clicks on items in other screens. */
	public static List<CustomMouseClickHandler> customMouseClickHandlers = new ArrayList<CustomMouseClickHandler>();

	/** Set by a section when a right-click could not open what was clicked. */
	public boolean overrideFailed;
	private final ContainerStack container;

	public interface CustomMouseClickHandler {
		boolean handle(EntityPlayer player, ItemStack stack, boolean holdingShift);
	}

	public static ContainerStackGui create(EntityPlayer player, StackableContainer[] containers)
	{
		return create(player, containers, false);
	}

	public static ContainerStackGui create(EntityPlayer player, StackableContainer[] containers, boolean fromChest)
	{
		return new ContainerStackGui(new ContainerStack(player, containers, fromChest));
	}

	private ContainerStackGui(ContainerStack container)
	{
		super(container);
		this.container = container;
		container.gui = this;
		for (int i = 0; i < container.stacks.length; i++)
		{
			container.getContainer(i).gui = this;
		}
	}

	@Override
	public void func_73866_w_()
	{
		field_146999_f = container.layout.width();
		field_147000_g = container.layout.height();
		super.func_73866_w_();
		field_146292_n.clear();
		for (int i = 0; i < container.stacks.length; i++)
		{
			container.getContainer(i).initButtons();
		}
	}

	int left(StackableContainer c)
	{
		return field_147003_i + container.layout.x(c.stackId);
	}

	int top(StackableContainer c)
	{
		return field_147009_r + container.layout.y(c.stackId);
	}

	@Override
	protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
	{
		for (int i = 0; i < container.stacks.length; i++)
		{
			container.getContainer(i).drawBackground(mouseX, mouseY);
		}
	}

	@Override
	protected void func_146979_b(int mouseX, int mouseY)
	{
		for (int i = 0; i < container.stacks.length; i++)
		{
			container.getContainer(i).drawForeground(mouseX, mouseY);
		}
	}

	public void bindTexture(ResourceLocation texture)
	{
		field_146297_k.func_110434_K().func_110577_a(texture);
	}

	public void drawTexture(StackableContainer c, int x, int y, int width, int height, int u, int v)
	{
		func_73729_b(left(c) + x, top(c) + y, u, v, width, height);
	}

	public Text text(StackableContainer c, String text)
	{
		return new Text(c, text);
	}

	public void addButton(StackableContainer.ContainerButton button)
	{
		field_146292_n.add(button);
	}

	public String getBackButtonText(StackableContainer c)
	{
		return I18n.func_135052_a(container.stacks[c.stackId].size() > 1 ? "gui.back" : "gui.done");
	}

	/** Goes back in the stack, on this side and on the server, through a slot click. */
	public void closeContainer(int stackId)
	{
		func_146984_a(null, ContainerStack.CLOSE_CLICK - stackId, 0, ClickType.PICKUP);
	}

	/** A left click presses only the last added button under the mouse, the one drawn over the others (the sort button over the back bar). */
	@Override
	public void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
	{
		for (int i = field_146292_n.size() - 1; i >= 0; i--)
		{
			if (mouseButton == 0 && field_146292_n.get(i).func_146116_c(field_146297_k, mouseX, mouseY))
			{
				func_146284_a(field_146292_n.get(i));
				return;
			}
		}
		super.func_73864_a(mouseX, mouseY, mouseButton);
	}

	@Override
	public void func_146284_a(GuiButton button) throws IOException
	{
		if (button instanceof StackableContainer.ContainerButton)
		{
			((StackableContainer.ContainerButton)button).callback.call();
		}
	}

	@Override
	public void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		for (int i = 0; i < container.stacks.length; i++)
		{
			if (container.getContainer(i).keyPressed(typedChar, keyCode))
			{
				return;
			}
		}
		super.func_73869_a(typedChar, keyCode);
	}

	/** A line of text in a section's foreground. */
	public class Text {

		private final StackableContainer section;
		private String text;

		Text(StackableContainer section, String text)
		{
			this.section = section;
			this.text = text;
		}

		public Text truncateString(int width)
		{
			text = field_146289_q.func_78269_a(text, width);
			return this;
		}

		public void drawString(int x, int y, int color)
		{
			field_146289_q.func_78276_b(text, container.layout.x(section.stackId) + x, container.layout.y(section.stackId) + y, color);
		}
	}
}
