/*
 * An item that only gives guidance: using it logs the pouch instructions to the player and returns
 * PASS with the stack unchanged, and its tooltip adds one fixed translated line.
 */
package brad16840.backpacks.items;

import brad16840.common.Translatable;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class BackpackPouchUpgrade extends Item
{
	public String field_77774_bZ;
	
	public BackpackPouchUpgrade(String unlocalizedName)
	{
		super();
		
		this.field_77774_bZ = unlocalizedName;
		func_77625_d(1);
		func_77637_a(CreativeTabs.field_78026_f);
		func_77655_b(unlocalizedName);
	}
	
	@Override
	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		ItemStack stack = player.func_184586_b(hand);
		new Translatable("message.pouchinstructions").log(player);
		// PASS, unlike the resizer's SUCCESS, leaves the use open to other handling.
		return new ActionResult(EnumActionResult.PASS, stack);
	}

	public void func_77624_a(ItemStack item, World world, List tooltip, ITooltipFlag flag)
	{
		new Translatable("tooltip.backpackpouch").addTo(tooltip);
	}
}
