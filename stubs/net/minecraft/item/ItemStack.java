// Stand-in for Minecraft/Forge (not the real game): an item, a count, a damage value and an NBT tag
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Holds an item, a count, a damage of at least zero and an optional tag; empty means the shared
 * empty stack, no item, air or a count at or below zero.
 */
public final class ItemStack
{
	public static final ItemStack field_190927_a = new ItemStack((Item)null);

	private final Item item;
	private int count;
	private int damage;
	private NBTTagCompound tag;

	public ItemStack(Item item)
	{
		this(item, 1, 0);
	}

	public ItemStack(Item item, int count)
	{
		this(item, count, 0);
	}

	public ItemStack(Item item, int count, int damage)
	{
		this.item = item;
		this.count = count;
		this.damage = Math.max(0, damage);
	}

	/** Reads what func_77955_b wrote; an unknown id gives an empty stack. */
	public ItemStack(NBTTagCompound nbt)
	{
		this(Item.func_111206_d(nbt.func_74779_i("id")), nbt.func_74762_e("Count"), nbt.func_74762_e("Damage"));
		if (nbt.func_150297_b("tag", 10))
			tag = nbt.func_74775_l("tag");
	}

	public NBTTagCompound func_77955_b(NBTTagCompound nbt)
	{
		nbt.func_74778_a("id", func_77973_b().getRegistryName().toString());
		nbt.func_74782_a("Count", new NBTTagByte((byte)count));
		// Written as an int; the game writes a short.
		nbt.func_74768_a("Damage", damage);
		if (tag != null)
			nbt.func_74782_a("tag", tag.func_74737_b());
		return nbt;
	}

	public boolean func_190926_b()
	{
		return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
	}

	public Item func_77973_b()
	{
		return func_190926_b() ? Items.field_190931_a : item;
	}

	public int func_190916_E()
	{
		return func_190926_b() ? 0 : count;
	}

	public void func_190920_e(int count)
	{
		this.count = count;
	}

	public void func_190917_f(int amount)
	{
		count += amount;
	}

	public void func_190918_g(int amount)
	{
		count -= amount;
	}

	/** Takes up to amount items off into a new stack. */
	public ItemStack func_77979_a(int amount)
	{
		int n = Math.min(amount, count);
		ItemStack split = func_77946_l();
		split.count = n;
		count -= n;
		return split;
	}

	public int func_77952_i()
	{
		return damage;
	}

	public void func_77964_b(int damage)
	{
		this.damage = Math.max(0, damage);
	}

	public int func_77976_d()
	{
		return func_77973_b().func_77639_j();
	}

	public boolean func_77985_e()
	{
		return func_77976_d() > 1 && !func_77951_h();
	}

	public boolean func_77981_g()
	{
		return func_77973_b().func_77614_k();
	}

	public boolean func_77951_h()
	{
		return func_77973_b().func_77612_l() > 0 && damage > 0;
	}

	public boolean func_77942_o()
	{
		return tag != null;
	}

	public NBTTagCompound func_77978_p()
	{
		return tag;
	}

	public void func_77982_d(NBTTagCompound tag)
	{
		this.tag = tag;
	}

	public String func_82833_r()
	{
		if (func_82837_s())
			return tag.func_74775_l("display").func_74779_i("Name");
		return func_77973_b().func_77653_i(this);
	}

	public ItemStack func_151001_c(String name)
	{
		if (tag == null)
			tag = new NBTTagCompound();
		if (!tag.func_150297_b("display", 10))
			tag.func_74782_a("display", new NBTTagCompound());
		tag.func_74775_l("display").func_74778_a("Name", name);
		return this;
	}

	public boolean func_82837_s()
	{
		return tag != null && tag.func_74775_l("display").func_150297_b("Name", 8);
	}

	public ItemStack func_77946_l()
	{
		ItemStack copy = new ItemStack(item, count, damage);
		if (tag != null)
			copy.tag = tag.func_74737_b();
		return copy;
	}

	/**
	 * Empty here; the game records a crafting statistic and calls the item's creation hook.
	 */
	public void func_77980_a(World world, EntityPlayer player, int amount)
	{
	}

	/** Same item and damage, both not empty. */
	public static boolean func_179545_c(ItemStack a, ItemStack b)
	{
		return a == b || !a.func_190926_b() && !b.func_190926_b() && a.item == b.item && a.damage == b.damage;
	}

	/** Same item, count, damage and tag. */
	public static boolean func_77989_b(ItemStack a, ItemStack b)
	{
		return a.func_190926_b() && b.func_190926_b() || func_179545_c(a, b) && a.count == b.count && func_77970_a(a, b);
	}

	public static boolean func_77970_a(ItemStack a, ItemStack b)
	{
		if (a.func_190926_b() || b.func_190926_b())
			return a.func_190926_b() && b.func_190926_b();
		return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
	}
}
