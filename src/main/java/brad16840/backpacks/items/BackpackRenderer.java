/*
 * Draws backpack items with one shared ModelBackpack for every render type except INVENTORY,
 * building a single GL matrix per call from fixed translates, scales and a yaw chosen by render
 * type. A quantum renderer also checks whether the world's dimension matches the item's chest
 * dimension. When it does, a dropped backpack aims its own yaw and pitch at the chest position,
 * and shouldUseRenderHelper turns off ENTITY_ROTATION so the two rotations don't combine. The
 * damage value picks the colour pattern passed to the model.
 */
package brad16840.backpacks.items;

import brad16840.backpacks.gui.ModelBackpack;
import brad16840.common.BlockPos;
import brad16840.common.Common;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public class BackpackRenderer implements IItemRenderer
{
    /**
     * Every render call of this renderer reuses this one model; only the colour argument changes
     * between items.
     */
    ModelBackpack backpack = new ModelBackpack(null);
    public boolean quantum = false;

    public BackpackRenderer(boolean quantumRenderer)
    {
        this.quantum = quantumRenderer;
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type)
    {
        // Handle all but inventory rendering
        return type != ItemRenderType.INVENTORY;
    } // end handleRenderType()

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper)
    {
        // Quantum backpacks skip entity rotation while in the chest's dimension
        if (quantum && helper == ItemRendererHelper.ENTITY_ROTATION)
        {
            final Minecraft mc = Minecraft.func_71410_x();

            // Rotation stays on whenever the game, world or stack is missing or the dimensions
            // differ, so only a quantum backpack in its chest's dimension loses the automatic
            // spin.
            if (mc == null || mc.field_71441_e == null || item == null || mc.field_71441_e.field_73011_w.func_177502_q() != QuantumBackpack.getChestDimension(item))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return helper != ItemRendererHelper.INVENTORY_BLOCK;
        }
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data)
    {
        if (item == null)
        {
            return;
        }

        GL11.glPushMatrix();
        GL11.glColor4f(1f, 1f, 1f, 1f);
        // Get relevant transforms for the different render types so that we can
        // position, scale, and rotate appropriately

        boolean renderQuantumEntity = quantum && type == ItemRenderType.ENTITY;
        if (renderQuantumEntity)
        {
            renderQuantumEntity = false;
            final Minecraft mc = Minecraft.func_71410_x();
            // This is the same dimension test as in shouldUseRenderHelper, so the entity is aimed
            // only when the automatic rotation has been switched off.
            if (mc != null && mc.field_71441_e != null && item != null && mc.field_71441_e.field_73011_w.func_177502_q() == QuantumBackpack.getChestDimension(item))
            {
                renderQuantumEntity = true;
            }
        } // end if quantum

        // Position, scale, and rotate appropriately. All types are based up-side-down so we flip them
        final float x = 0;
        final float y = 1;
        final float z = 1;
        GL11.glTranslatef(x, y, z);
        // After the move by (0, 1, 1), negating Y and Z turns the model's upside-down coordinates
        // the right way up.
        GL11.glScalef(1f, -1f, -1f);

        short rotationAngle = 180;
        if (type == ItemRenderType.EQUIPPED_FIRST_PERSON)
        {
            // This gives 260 degrees of yaw for the first-person hand.
            rotationAngle = 318 - 58;
            GL11.glTranslatef(0f, 0.4f, 0.5f);
            GL11.glScalef(1.25f, 1.25f, 1.25f);
        }
        else if (type == ItemRenderType.ENTITY)
        {
            rotationAngle = 90;
            if (renderQuantumEntity)
            {
                final BlockPos pos = QuantumBackpack.getChestPosition(item);
                // This assumes data[1] holds the dropped EntityItem; anything else throws
                // ClassCastException.
                final EntityItem t = (EntityItem) data[1];
                // Yaw comes from the horizontal offset to the chest: with dx = 1 and dz = 1, atan
                // gives 45 degrees, so the yaw is 90 + 45 = 135, and the short cast drops any
                // fraction.
                rotationAngle = (short) ((90 + 180 * Math.atan((t.field_70161_v - pos.z) / (t.field_70165_t - pos.x)) / Math.PI) % 360);
                if (t.field_70165_t - pos.x < 0) // reverse arctangent if we're pointing the opposite direction
                {
                    // For dx = -1 and dz = 1 the yaw above is 45, and this raises it to 225.
                    rotationAngle += 180;
                }
                GL11.glTranslatef(0.5f, 0.75f, 1f);
                GL11.glTranslatef(-0.15f, -0.2f, 0f);
            } // end if
            // This runs exactly when the quantum aiming above did not.
            if (!quantum || !renderQuantumEntity)
            {
                GL11.glTranslatef(0.5f, 1f, 1f);
            }
        }
        else // INVENTORY, EQUIPPED
        {
            rotationAngle = 140;
            GL11.glTranslatef(1f, 0f, 0f);
            GL11.glScalef(1.25f, 1.25f, 1.25f);
            // Together the two scales give 1.5625, before the common 1.25 applied below.
            GL11.glScalef(1.25f, 1.25f, 1.25f);
        } // end render type checks

        // Apply the rotation
        GL11.glRotatef(rotationAngle, 0f, 1f, 0f);

        // Types other than dropped and first-person get a 40 degree forward tilt here.
        if (type != ItemRenderType.ENTITY && type != ItemRenderType.EQUIPPED_FIRST_PERSON)
        {
            GL11.glTranslatef(0f, -0.1f, -0.1f);
            GL11.glRotatef(40f, 1f, 0f, 0f);
            GL11.glTranslatef(0f, -0.1f, 0f);
        }

        if (renderQuantumEntity)
        {
            final BlockPos pos = QuantumBackpack.getChestPosition(item);
            final EntityItem t = (EntityItem) data[1];
            // g is the horizontal distance to the chest, and pitch comes from g and the height
            // difference dy: g = 1 and dy = 1 give 180 - 45 = 135.
            final double g = Math.sqrt(Math.pow(t.field_70165_t - pos.x, 2) + Math.pow(t.field_70161_v - pos.z, 2));
            rotationAngle = (short) ((180 - 180 * Math.atan(g / (t.field_70163_u - pos.y)) / Math.PI) % 360);
            if (t.field_70163_u - pos.y < 0) // reverse arctangent if we're pointing the opposite direction
            {
                // With g = 1 and dy = -1 the value becomes 225 + 180 = 405, which glRotatef treats
                // as 45.
                rotationAngle += 180;
            }
            GL11.glRotatef(rotationAngle, 1f, 0f, 0f);
        }

        GL11.glTranslatef(0f, -0.425f, -0.655f);
        GL11.glScalef(1.25f, 1.25f, 1.25f);

        // Get the pattern offset to render
        int color = 0;
        if (item.func_77973_b() == Common.quantumBackpack)
        {
            if (item.func_77952_i() == 0)
            {
                // Damage 0 on a quantum backpack gets its own pattern 16; damage 5 maps to pattern
                // 4.
                color = 16;
            }
            else
            {
                // Our dyes start at 1 so subtract
                color = (item.func_77952_i() - 1) % 16;
            }
        }
        else
        {
            // Other backpacks use damage mod 16, so damage 21 draws pattern 5.
            color = item.func_77952_i() % 16;
        }

        // Render the backpack
        backpack.render(color, 0.0625f);

        // Restore our matrix
        GL11.glPopMatrix();
        // glPushMatrix does not save the current colour, so it is reset to white for whatever
        // renders next.
        GL11.glColor4f(1f, 1f, 1f, 1f);

    } // end item render()

} // end class
