// Stand-in for Minecraft/Forge (not the real game): a kind of item, its names and what using it does
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;

public class Item
{
	/** Items by registry name, filled as names are given. */
	private static final Map<String, Item> REGISTRY = new HashMap<String, Item>();
	public static final Map<Block, Item> field_179220_a = new HashMap<Block, Item>();
	public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<ResourceLocation, Item>();
	private int maxStackSize = 64;
	private int maxDamage;
	protected boolean field_77787_bX;
	private String unlocalizedName;
	private CreativeTabs tab;
	private ResourceLocation registryName;

	public static Item func_150898_a(Block block)
	{
		Item air = Items.field_190931_a;
		Item item = field_179220_a.get(block);
		return item == null ? air : item;
	}

	/** The item with that registry name, null if none. */
	public static Item func_111206_d(String name)
	{
		Items.field_190931_a.getClass(); // the vanilla items first
		return REGISTRY.get(new ResourceLocation(name).toString());
	}

	/** A name without a domain gets the id of the mod being loaded, as in Forge. */
	public final Item setRegistryName(String name)
	{
		return setRegistryName(new ResourceLocation(name.contains(":") ? name : Loader.instance().activeModContainer().getModId() + ":" + name));
	}

	public final Item setRegistryName(ResourceLocation name)
	{
		registryName = name;
		REGISTRY.put(name.toString(), this);
		field_150901_e.func_82595_a(name, this);
		return this;
	}

	public final ResourceLocation getRegistryName()
	{
		return registryName;
	}

	public Item func_77625_d(int size)
	{
		maxStackSize = size;
		return this;
	}

	public int func_77639_j()
	{
		return maxStackSize;
	}

	public Item func_77656_e(int damage)
	{
		maxDamage = damage;
		return this;
	}

	public int func_77612_l()
	{
		return maxDamage;
	}

	public boolean func_77614_k()
	{
		return field_77787_bX;
	}

	public Item func_77637_a(CreativeTabs tab)
	{
		this.tab = tab;
		return this;
	}

	public Item func_77655_b(String name)
	{
		unlocalizedName = name;
		return this;
	}

	public String func_77658_a()
	{
		return "item." + unlocalizedName;
	}

	public String func_77667_c(ItemStack stack)
	{
		return func_77658_a();
	}

	public String func_77653_i(ItemStack stack)
	{
		return I18n.func_74838_a(func_77667_c(stack) + ".name").trim();
	}

	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items)
	{
		if (tab == this.tab)
			items.add(new ItemStack(this));
	}

	public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag)
	{
	}

	public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand)
	{
		return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
	}

	public EnumActionResult onItemUseFirst(EntityPlayer player, World world, BlockPos pos, EnumFacing side, float hitX, float hitY, float hitZ, EnumHand hand)
	{
		return EnumActionResult.PASS;
	}

	public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ)
	{
		return EnumActionResult.PASS;
	}

	/** When true, the world spawns createEntity's entity in place of a dropped EntityItem of this item. */
	public boolean hasCustomEntity(ItemStack stack)
	{
		return false;
	}

	public Entity createEntity(World world, Entity location, ItemStack stack)
	{
		return null;
	}

	/** Forge: whether the stack can be worn in that armour slot (the stand-in has no armour items). */
	public boolean isValidArmor(ItemStack stack, EntityEquipmentSlot armorType, Entity entity)
	{
		return false;
	}
}
