/*
 * Draws a non-empty quantum chest's backpack at half size, 0.2 blocks above the block's bottom and
 * centred. When Common.animatedQuantumBackpacks is set, it also bobs and turns it over world time.
 */
package brad16840.backpacks.blocks;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.Common;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;

import org.lwjgl.opengl.GL11;

/**
 * Draws the backpack stored in a quantum chest inside it; with animate_quantum_backpacks it
 * turns and bobs.
 */
public class QuantumChestRenderer extends TileEntitySpecialRenderer<QuantumChestTileEntity> {

	private ModelBackpack model = new ModelBackpack();

	@Override
	public void func_192841_a(QuantumChestTileEntity tileEntity, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
		if (tileEntity.backpack.func_190926_b())
			return;
		GL11.glPushMatrix();
		GL11.glTranslated(x + 0.5, y + 0.2, z + 0.5);
		if (Common.animatedQuantumBackpacks) {
			// World ticks plus partialTicks keep the motion smooth between ticks. The bob is ±0.05
			// blocks with a period of 20π (about 63) ticks; the turn is 3 degrees per tick, one
			// full turn every 120 ticks.
			float time = tileEntity.func_145831_w().func_82737_E() + partialTicks;
			GL11.glTranslated(0, Math.sin(time / 10) * 0.05, 0);
			GL11.glRotatef(time * 3 % 360, 0f, 1f, 0f);
		}
		// Scaling after the translations keeps those offsets in block units while the model itself
		// is halved.
		GL11.glScalef(0.5f, 0.5f, 0.5f);
		model.render(tileEntity.backpack);
		GL11.glPopMatrix();
	}
}
