package brad16840.common;

import net.minecraft.item.Item;

/**
 * Stands in for an item that could not be loaded; its tag keeps the stored stack under "item".
 */
public class UnknownItem extends Item
{
	public String field_77774_bZ;

	public UnknownItem(String unlocalizedName)
	{
		this.field_77774_bZ = unlocalizedName;
		func_77655_b(unlocalizedName);
	}
}
