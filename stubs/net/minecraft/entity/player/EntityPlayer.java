// Stand-in for Minecraft/Forge (not the real game): a player: inventory, open screen, hands, name
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.internal.FMLNetworkHandler;

/**
 * Unlike Minecraft's player, this stub keeps no health, abilities or game mode, only the
 * inventory, containers, ender chest and name.
 */
public abstract class EntityPlayer extends EntityLivingBase
{
	public InventoryPlayer field_71071_by;
	public Container field_71069_bz;
	public Container field_71070_bA;
	private final InventoryEnderChest enderChest = new InventoryEnderChest();
	private final String name;

	public EntityPlayer(World world, String name)
	{
		super(world);
		this.name = name;
		field_71071_by = new InventoryPlayer(this);
		field_71069_bz = new ContainerPlayer(field_71071_by, !world.field_72995_K, this);
		field_71070_bA = field_71069_bz;
	}

	@Override
	public String func_70005_c_()
	{
		return name;
	}

	/** True for the players the host made op. */
	public boolean func_70003_b(int level, String command)
	{
		return FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().ops.contains(name);
	}

	public abstract void func_145747_a(ITextComponent message);

	public ItemStack func_184614_ca()
	{
		return field_71071_by.func_70448_g();
	}

	public ItemStack func_184592_cb()
	{
		return field_71071_by.field_184439_c.get(0);
	}

	public ItemStack func_184586_b(EnumHand hand)
	{
		return hand == EnumHand.MAIN_HAND ? func_184614_ca() : func_184592_cb();
	}

	public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack)
	{
		if (slot == EntityEquipmentSlot.MAINHAND)
			field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
		else if (slot == EntityEquipmentSlot.OFFHAND)
			field_71071_by.field_184439_c.set(0, stack);
		else
			field_71071_by.field_70460_b.set(slot.ordinal() - 2, stack);
	}

	public InventoryEnderChest func_71005_bN()
	{
		return enderChest;
	}

	/**
	 * Any placement is allowed here, whereas Minecraft checks whether the player may edit the
	 * world, as in adventure mode.
	 */
	public boolean func_175151_a(BlockPos pos, EnumFacing side, ItemStack stack)
	{
		return true;
	}

	/** Throws the stack into the world at the player's feet. */
	public EntityItem func_71019_a(ItemStack stack, boolean traceItem)
	{
		if (stack.func_190926_b())
			return null;
		// The dropped item gets a pickup delay but no throw motion, and traceItem is ignored;
		// Minecraft's player throws the item forward with some randomness.
		EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.32, field_70161_v, stack);
		item.func_174867_a(40);
		field_70170_p.func_72838_d(item);
		return item;
	}

	public void func_192021_a(List<IRecipe> recipes)
	{
	}

	public void openGui(Object mod, int id, World world, int x, int y, int z)
	{
		FMLNetworkHandler.openGui(this, mod, id, world, x, y, z);
	}

	public void func_71053_j()
	{
		field_71070_bA = field_71069_bz;
	}

	/** displayGUIChest: only a server player opens one. */
	public void func_71007_a(IInventory chest)
	{
	}
}
