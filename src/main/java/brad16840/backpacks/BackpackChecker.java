package brad16840.backpacks;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import java.util.HashMap;
import java.util.HashSet;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

/**
 * Server: tells the players in a world which backpack each of them carries. Client: draws it on
 * that player's back.
 */
public class BackpackChecker {

	/** server: player name -> the backpack last found on them */
	private static HashMap<String, ItemStack> found = new HashMap<String, ItemStack>();
	/** server: player name -> the players told about that backpack */
	private static HashMap<String, HashSet<String>> told = new HashMap<String, HashSet<String>>();
	/** client: player name -> the backpack drawn on their back */
	public static HashMap<String, ItemStack> carried = new HashMap<String, ItemStack>();

	private ModelBackpack model;

	/**
	 * The first backpack in the player's inventory, only its kind and colour.
	 */
	public static void update(EntityPlayer player) {
		ItemStack backpack = ItemStack.field_190927_a;
		for (int i = 0; i < player.field_71071_by.func_70302_i_() && backpack.func_190926_b(); i++) {
			ItemStack stack = player.field_71071_by.func_70301_a(i);
			if (stack.func_77973_b() == Common.backpack || stack.func_77973_b() == Common.quantumBackpack)
				backpack = new ItemStack(stack.func_77973_b(), 1, stack.func_77952_i());
		}
		String name = player.func_70005_c_();
		ItemStack last = found.get(name);
		if (last == null || last.func_77973_b() != backpack.func_77973_b() || last.func_77952_i() != backpack.func_77952_i()) {
			found.put(name, backpack);
			told.put(name, new HashSet<String>());
		}
		for (EntityPlayer other : player.field_70170_p.field_73010_i)
			if (told.get(name).add(other.func_70005_c_()))
				Common.channel.sendToPlayer(other, new PacketHandler.CarriedBackpack(name, backpack));
	}

	/**
	 * Client: keeps what the server said.
	 */
	public static void setCarried(String playerName, ItemStack backpack) {
		carried.put(playerName, backpack);
	}

	@SideOnly(Side.CLIENT)
	@SubscribeEvent
	public void onRenderPlayer(RenderPlayerEvent.Post event) {
		EntityPlayer player = event.getEntityPlayer();
		ItemStack backpack = carried.get(player.func_70005_c_());
		if (!Common.backpackRendererEnabled || backpack == null || backpack.func_190926_b())
			return;
		if (model == null)
			model = new ModelBackpack();
		GL11.glPushMatrix();
		GL11.glTranslated(event.getX(), event.getY() + 0.7, event.getZ());
		// After this turn +z is where the player faces; the model's back goes against theirs.
		GL11.glRotatef(-player.field_70761_aq, 0f, 1f, 0f);
		GL11.glTranslated(0, 0, -0.65);
		model.render(backpack);
		GL11.glPopMatrix();
	}
}
