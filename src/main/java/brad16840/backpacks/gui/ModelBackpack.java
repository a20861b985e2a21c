package brad16840.backpacks.gui;

import brad16840.backpacks.items.Backpack;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * A backpack in model units (1/16 block): its back on the +z side, its front pocket towards -z,
 * standing on y = 0 and centred on x = 0.
 */
public class ModelBackpack extends ModelBase {

	private ModelRenderer[] parts;

	public ModelBackpack() {
		field_78090_t = 64;
		field_78089_u = 32;
		parts = new ModelRenderer[] {
			box(0, 0, -4, 2, 4, 8, 11, 4),	// body
			box(0, 15, -3, 3, 2, 6, 5, 2),	// pocket
			box(24, 0, -4, 9, 3, 8, 4, 1),	// flap
		};
	}

	private ModelRenderer box(int u, int v, float x, float y, float z, int width, int height, int depth) {
		ModelRenderer part = new ModelRenderer(this, u, v);
		part.func_78789_a(x, y, z, width, height, depth);
		return part;
	}

	/**
	 * Draws the backpack of the stack in its colour: a quantum backpack's damage is its colour
	 * plus one (0 is the plain quantum look), a backpack's is its colour (plus 16 while open).
	 */
	public void render(ItemStack stack) {
		String look;
		if (stack.func_77973_b() == Common.quantumBackpack)
			look = stack.func_77952_i() == 0 ? "quantum_backpack" : "backpack_" + Backpack.colors[(stack.func_77952_i() - 1) % 16];
		else
			look = "backpack_" + Backpack.colors[stack.func_77952_i() % 16];
		Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("backpacks16840", "textures/models/" + look + ".png"));
		for (ModelRenderer part : parts)
			part.func_78785_a(0.0625f);
	}
}
