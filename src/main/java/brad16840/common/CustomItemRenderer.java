/*
 * Lets an item's "appearance" NBT compound take over its rendering. Render types are handled only
 * when that compound exists, and each helper stays enabled unless a matching disable_ flag is set.
 * renderItem builds a proxy stack from the compound and sets its "ench" tag to follow the
 * "enchanted" flag.
 */
package brad16840.common;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.client.IItemRenderer;

public class CustomItemRenderer implements IItemRenderer
{

    public static int x, y;

    public CustomItemRenderer()
    {

    }

    public boolean handleRenderType(ItemStack stack, ItemRenderType type)
    {
        return UnknownItem.getCompoundTag("appearance", stack) != null;
    }

    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack stack, ItemRendererHelper helper)
    {
        NBTTagCompound appearance = UnknownItem.getCompoundTag("appearance", stack);
        if (appearance != null)
        {
            switch (helper)
            {
                case ENTITY_ROTATION:
                    // A missing flag reads as false, so each helper stays on unless the compound
                    // disables it.
                    return !appearance.func_74767_n("disable_entity_rotation");
                case ENTITY_BOBBING:
                    return !appearance.func_74767_n("disable_entity_bobbing");
                case BLOCK_3D:
                    return !appearance.func_74767_n("disable_block_3d");
                case INVENTORY_BLOCK:
                    return !appearance.func_74767_n("disable_inventory_block");
                case EQUIPPED_BLOCK:
                    return !appearance.func_74767_n("disable_equipped_block");
            }
        }
        // Without an appearance compound no helper is used.
        return false;
    }

    public void renderItem(ItemRenderType type, ItemStack stack, Object... data)
    {
        if (stack == null)
            return;
        NBTTagCompound appearance = UnknownItem.getCompoundTag("appearance", stack);
        // The compound must also carry an id before any proxy is built.
        if (appearance != null && appearance.func_74764_b("id"))
        {
            ItemStack itemstack = UnknownItem.getProxyFromTag(appearance, stack);
            // A proxy whose item is UnknownItem has its tag cleared, so only the enchanted
            // handling below can give it one.
            if (itemstack.func_77973_b() instanceof UnknownItem)
                itemstack.func_77982_d(null);
            // 99 matches any numeric tag type
            if (appearance.func_150297_b("enchanted", 99))
            {
                if (appearance.func_74767_n("enchanted"))
                {
                    if (!itemstack.func_77942_o())
                        itemstack.func_77982_d(new NBTTagCompound());
                    // Type 9 is an NBT list; an existing ench list is kept, otherwise an empty one
                    // is added.
                    if (!itemstack.func_77978_p().func_150297_b("ench", 9))
                    {
                        itemstack.func_77978_p().func_74782_a("ench", new NBTTagList());
                    }
                }
                else if (itemstack.func_77942_o())
                    itemstack.func_77978_p().func_82580_o("ench");
            }
        }
    }
}
