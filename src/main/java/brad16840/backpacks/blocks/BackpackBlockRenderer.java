/*
 * Draws the backpack held by a placed backpack block, turned according to the block's DIRECTION.
 * When Common.displayPlacedBackpackNames is set and the crosshair targets this block, it also
 * draws the backpack's display name above the block, facing the viewer.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.RayTraceResult;

import org.lwjgl.opengl.GL11;

/**
 * Draws a placed backpack against the block behind it, and its name while it is looked at.
 */
public class BackpackBlockRenderer extends TileEntitySpecialRenderer<BackpackBlockTileEntity> {

	private ModelBackpack model = new ModelBackpack();

	@Override
	public void func_192841_a(BackpackBlockTileEntity tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
		ItemStack backpack = tileEntity.getBackpack();
		IBlockState state = tileEntity.func_145831_w().func_180495_p(tileEntity.func_174877_v());
		// Stopping when the block here is no longer a backpack block also keeps the DIRECTION
		// lookup below from running on a state without that property.
		if (backpack.func_190926_b() || state.func_177230_c() != Common.backpackBlock)
			return;
		EnumFacing facing = state.func_177229_b(BackpackBlock.DIRECTION);
		GL11.glPushMatrix();
		// Moves to the centre of the block horizontally, with the model's base at the block's
		// bottom.
		GL11.glTranslated(x + 0.5, y, z + 0.5);
		// The model's back is on its +z side, where a north-facing backpack's block is.
		GL11.glRotatef(180 - facing.func_185119_l(), 0f, 1f, 0f);
		model.render(backpack);
		GL11.glPopMatrix();

		RayTraceResult target = Minecraft.func_71410_x().field_71476_x;
		// The name is drawn only for the block the crosshair's hit result points at.
		if (Common.displayPlacedBackpackNames && target != null && tileEntity.func_174877_v().equals(target.func_178782_a())) {
			String name = backpack.func_82833_r();
			FontRenderer font = func_147498_b();
			GL11.glPushMatrix();
			GL11.glTranslated(x + 0.5, y + 1.1, z + 0.5);
			GL11.glRotatef(-Minecraft.func_71410_x().field_71439_g.field_70177_z, 0f, 1f, 0f);
			// Turning by minus the viewer's yaw faces the text toward them. The negative x and y
			// scale flips the font's coordinates upright and makes one font pixel 0.025 blocks,
			// and an x of minus half the width centres the name.
			GL11.glScalef(-0.025f, -0.025f, 0.025f);
			font.func_78276_b(name, -font.func_78256_a(name) / 2, 0, 0xFFFFFFFF);
			GL11.glPopMatrix();
		}
	}
}
