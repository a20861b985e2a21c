package brad16840;

import brad16840.common.Common;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.host.ExampleHost;

/** The one example host of the test run (the stand-in's state is static), with the mod loaded from where its classes are. */
public class TestHost
{
	public static File dir;
	private static ExampleHost host;

	public static ExampleHost get() throws Exception
	{
		if (host == null)
		{
			dir = Files.createTempDirectory("backpacks").toFile();
			host = new ExampleHost(new File(Common.class.getProtectionDomain().getCodeSource().getLocation().toURI()), new File(dir, "world"));
		}
		return host;
	}

	/** A started host with no screen open and an empty inventory on both sides. */
	public static ExampleHost fresh() throws Exception
	{
		ExampleHost h = get();
		h.closeScreen();
		h.setSneaking(false);
		for (int i = 0; i < h.player.field_71071_by.func_70302_i_(); i++)
		{
			h.player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
			client().field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
		}
		h.sync();
		return h;
	}

	public static EntityPlayer client()
	{
		return Minecraft.func_71410_x().field_71439_g;
	}

	/** Gives the server player the stack in that inventory slot; the client gets it at the next sync. */
	public static ItemStack give(int slot, ItemStack stack) throws Exception
	{
		get().player.field_71071_by.func_70299_a(slot, stack);
		get().sync();
		return stack;
	}

	/** How many of that item the server player carries. */
	public static int count(Item item) throws Exception
	{
		return count(get().player.field_71071_by, item);
	}

	public static int count(IInventory inv, Item item)
	{
		int n = 0;
		for (int i = 0; i < inv.func_70302_i_(); i++)
			if (inv.func_70301_a(i).func_77973_b() == item)
				n += inv.func_70301_a(i).func_190916_E();
		return n;
	}

	/** The last line of the client chat. */
	public static String lastChat() throws Exception
	{
		List<String> chat = get().chat();
		return chat.get(chat.size() - 1);
	}

	/** The container behind the client's open screen, or null. */
	public static Container screen()
	{
		Object gui = Minecraft.func_71410_x().field_71462_r;
		return gui instanceof GuiContainer ? ((GuiContainer) gui).field_147002_h : null;
	}

	/** The buttons of the client's open screen. */
	@SuppressWarnings("unchecked")
	public static List<GuiButton> buttons() throws Exception
	{
		Field f = GuiScreen.class.getDeclaredField("field_146292_n");
		f.setAccessible(true);
		return (List<GuiButton>) f.get(Minecraft.func_71410_x().field_71462_r);
	}

	/** Clicks the first button of the open screen with that id. */
	public static void press(int id) throws Exception
	{
		for (GuiButton b : buttons())
			if (b.field_146127_k == id)
			{
				get().click(b.field_146128_h + 1, b.field_146129_i + 1);
				return;
			}
	}
}
