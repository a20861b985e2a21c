package brad16840.backpacks.gui;

import brad16840.backpacks.PacketHandler;
import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;
import brad16840.common.ContainerStackGui;
import brad16840.common.UniqueItem;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * A backpack right-clicked in another screen, shown on its own: the screen of the container the
 * server opened for it as when it is held. Right-clicks on backpacks in it open them the same way.
 */
@SideOnly(Side.CLIENT)
public class StandaloneBackpackGui extends GuiContainer
{
	/** Set by the open of a backpack right-clicked here whose data has to come from the server first. */
	public boolean triggerReopen;
	private final ContainerStackGui screen;

	private StandaloneBackpackGui(ContainerStackGui screen)
	{
		super(screen.field_147002_h);
		this.screen = screen;
	}

	/** Asks the server to open the stack, found in the open screen's container, as when it is held. */
	public static void open(EntityPlayer player, ItemStack stack)
	{
		GuiScreen gui = Minecraft.func_71410_x().field_71462_r;
		Container container = gui instanceof GuiContainer ? ((GuiContainer)gui).field_147002_h : player.field_71070_bA;
		for (Slot slot : container.field_75151_b)
		{
			if (slot.func_75211_c() == stack)
			{
				Common.channel.sendToServer(new PacketHandler.OpenStandalone(container.field_75152_c, slot.field_75222_d, UniqueItem.getIdentifier(stack)));
				return;
			}
		}
	}

	/** Shows the screen the server just opened for a standalone backpack on its own. */
	public static void show(ContainerStackGui screen)
	{
		Minecraft mc = Minecraft.func_71410_x();
		// not func_147108_a: that would close the container the screen shows
		mc.field_71462_r = new StandaloneBackpackGui(screen);
		mc.field_71462_r.func_146280_a(mc, screen.field_146294_l, screen.field_146295_m);
	}

	@Override
	public void func_146280_a(Minecraft mc, int width, int height)
	{
		super.func_146280_a(mc, width, height);
		screen.func_146280_a(mc, width, height);
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks)
	{
		screen.func_73863_a(mouseX, mouseY, partialTicks);
	}

	@Override
	public void func_73869_a(char typedChar, int keyCode) throws IOException
	{
		screen.func_73869_a(typedChar, keyCode);
	}

	@Override
	public void func_146284_a(GuiButton button) throws IOException
	{
		screen.func_146284_a(button);
	}

	@Override
	public void func_146281_b()
	{
		screen.func_146281_b();
	}

	/** Gives right-clicks on items in container screens other than ContainerStackGui to its customMouseClickHandlers. */
	public static class ClickHandler
	{
		@SubscribeEvent
		public void onMouseInput(GuiScreenEvent.MouseInputEvent.Pre event)
		{
			GuiScreen gui = event.getGui();
			if (!(gui instanceof GuiContainer) || gui instanceof ContainerStackGui || Mouse.getEventButton() != 1)
				return;
			Slot slot = ((GuiContainer)gui).getSlotUnderMouse();
			EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
			if (slot == null || !slot.func_75216_d() || !player.field_71071_by.func_70445_o().func_190926_b())
				return;
			boolean shift = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
			for (ContainerStackGui.CustomMouseClickHandler handler : ContainerStackGui.customMouseClickHandlers)
			{
				if (handler.handle(player, slot.func_75211_c(), shift))
				{
					event.setCanceled(true);
					// The open asked the server for the item's data first (a standalone screen got
					// triggerReopen). The server opens an item of the player's inventory when it
					// answers, and the client's open then shows it here; any other it opens on this
					// request, after sending the data.
					if ((gui instanceof StandaloneBackpackGui ? ((StandaloneBackpackGui)gui).triggerReopen : Backpack.openingStandalone) && slot.field_75224_c != player.field_71071_by)
					{
						Backpack.openingStandalone = false;
						open(player, slot.func_75211_c());
					}
					return;
				}
			}
		}
	}
}
