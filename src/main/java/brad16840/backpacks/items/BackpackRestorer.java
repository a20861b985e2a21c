/*
 * An item that opens the backpack restorer: use calls restore() and then falls back to the
 * inherited use result. restore() works only outside the field_72995_K side and only while
 * restorers are enabled. It requires the inventory slot at field_70461_c to hold a
 * BackpackRestorer, then subscribes the player through CreateRestorerView and opens gui 6. getType
 * reports "backpack", the same string Backpack uses as its container type.
 */
package brad16840.backpacks.items;

import brad16840.common.Common;
import brad16840.common.PacketHandler;
import brad16840.common.Translatable;
import brad16840.common.gui.RestorerContainer;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class BackpackRestorer extends Item implements RestorerContainer.ItemRestorer
{
	public String field_77774_bZ;
	
	public BackpackRestorer(String unlocalizedName)
	{
		super();
		
		this.field_77774_bZ = unlocalizedName;
		func_77625_d(1);
		func_77637_a(CreativeTabs.field_78026_f);
		func_77655_b(unlocalizedName);
	}
	
	public void func_77624_a(ItemStack item, World world, List tooltip, ITooltipFlag flag)
	{
		new Translatable("tooltip.backpackrestorer").addTo(tooltip);
	}

	@Override
	public void restore(EntityPlayer player, ItemStack stack, World world) {
		// The slot is read before the side check, and the decision below looks at the stack in
		// that slot rather than at the stack passed in.
		int inventorySlot = player.field_71071_by.field_70461_c;
		if (world.field_72995_K || Common.disableItemRestorers)
		{
			return;
		}
		
		if (!player.field_71071_by.func_70301_a(inventorySlot).func_190926_b() && player.field_71071_by.func_70301_a(inventorySlot).func_77973_b() instanceof BackpackRestorer)
		{
            // The player is subscribed before openGui, and the slot index is passed where openGui
            // takes its x value, with 0 and 0 for the rest.
            PacketHandler.CreateRestorerView.subscribePlayerForRestore(player);
            player.openGui("backpacks16840", 6, world, inventorySlot, 0, 0);
            return;
        }
	}

	@Override
	public String getType() {
		return "backpack";
	}	
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		this.restore(player, player.func_184586_b(hand), world);
		return super.func_77659_a(world, player, hand);
	}
}
