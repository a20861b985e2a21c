// Stand-in for Minecraft/Forge (not the real game): slots of an open screen, slot clicks, server-to-client slot sync
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketSetSlot;

public abstract class Container
{
	public List<Slot> field_75151_b = new ArrayList<Slot>();
	/** What the watching players were last sent, by slot number. */
	public List<ItemStack> field_75153_a = new ArrayList<ItemStack>();
	/** Server players watching this container (they get its slot changes). */
	protected List<EntityPlayerMP> field_75149_d = new ArrayList<EntityPlayerMP>();
	public int field_75152_c;

	protected Slot func_75146_a(Slot slot)
	{
		slot.field_75222_d = field_75151_b.size();
		field_75151_b.add(slot);
		return slot;
	}

	public void func_75132_a(EntityPlayerMP player)
	{
		if (!field_75149_d.contains(player))
		{
			field_75149_d.add(player);
		}
	}

	public Slot func_75139_a(int slotId)
	{
		return field_75151_b.get(slotId);
	}

	public void func_75141_a(int slotId, ItemStack stack)
	{
		func_75139_a(slotId).func_75215_d(stack);
	}

	/** Sends every slot that changed since the last call to the watching players. */
	public void func_75142_b()
	{
		for (int i = 0; i < field_75151_b.size(); i++)
		{
			ItemStack stack = field_75151_b.get(i).func_75211_c();
			if (i >= field_75153_a.size())
			{
				field_75153_a.add(ItemStack.field_190927_a);
			}
			if (!ItemStack.func_77989_b(field_75153_a.get(i), stack))
			{
				field_75153_a.set(i, stack.func_77946_l());
				for (EntityPlayerMP player : field_75149_d)
				{
					player.field_71135_a.func_147359_a(new SPacketSetSlot(field_75152_c, i, stack));
				}
			}
		}
	}

	public ItemStack func_184996_a(int slotId, int button, ClickType type, EntityPlayer player)
	{
		InventoryPlayer inv = player.field_71071_by;
		ItemStack held = inv.func_70445_o();
		Slot slot = func_75139_a(slotId);
		ItemStack result = slot.func_75211_c().func_77946_l();
		if (type == ClickType.QUICK_MOVE)
		{
			if (!slot.func_82869_a(player))
			{
				return ItemStack.field_190927_a;
			}
			// keep moving while something moved and the slot still holds the same kind of item
			ItemStack moved = func_82846_b(player, slotId);
			while (!moved.func_190926_b() && ItemStack.func_179545_c(slot.func_75211_c(), moved))
			{
				moved = func_82846_b(player, slotId);
			}
			return result;
		}
		if (type != ClickType.PICKUP)
		{
			return ItemStack.field_190927_a;
		}
		ItemStack inSlot = slot.func_75211_c();
		if (inSlot.func_190926_b())
		{
			if (!held.func_190926_b() && slot.func_75214_a(held))
			{
				int n = Math.min(button == 0 ? held.func_190916_E() : 1, slot.func_75219_a());
				slot.func_75215_d(held.func_77979_a(n));
			}
		}
		else if (slot.func_82869_a(player))
		{
			boolean same = !held.func_190926_b() && ItemStack.func_179545_c(inSlot, held) && ItemStack.func_77970_a(inSlot, held);
			if (held.func_190926_b())
			{
				// left takes all, right the larger half
				int count = inSlot.func_190916_E();
				inv.func_70437_b(slot.func_75209_a(button == 0 ? count : (count + 1) / 2));
				if (slot.func_75211_c().func_190926_b())
				{
					slot.func_75215_d(ItemStack.field_190927_a);
				}
				slot.func_190901_a(player, inv.func_70445_o());
			}
			else if (slot.func_75214_a(held))
			{
				if (same)
				{
					int room = Math.min(slot.func_75219_a(), held.func_77976_d()) - inSlot.func_190916_E();
					int n = Math.min(button == 0 ? held.func_190916_E() : 1, room);
					if (n > 0)
					{
						held.func_190917_f(-n);
						inSlot.func_190917_f(n);
					}
				}
				else if (held.func_190916_E() <= slot.func_75219_a())
				{
					slot.func_75215_d(held);
					inv.func_70437_b(inSlot);
				}
			}
			else if (same && held.func_190916_E() + inSlot.func_190916_E() <= held.func_77976_d())
			{
				// a slot that takes nothing (crafting output): add all of it to the held stack
				held.func_190917_f(slot.func_75209_a(inSlot.func_190916_E()).func_190916_E());
				if (slot.func_75211_c().func_190926_b())
				{
					slot.func_75215_d(ItemStack.field_190927_a);
				}
				slot.func_190901_a(player, inv.func_70445_o());
			}
		}
		slot.func_75218_e();
		return result;
	}

	public ItemStack func_82846_b(EntityPlayer player, int index)
	{
		return ItemStack.field_190927_a;
	}

	/**
	 * Moves stack into slots start (inclusive) to end (exclusive): first onto matching stacks, then into
	 * empty slots that accept it. stack shrinks by what moved; true if anything moved.
	 */
	protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse)
	{
		boolean moved = false;
		for (int pass = 0; pass < 2; pass++)
		{
			for (int k = 0; k < end - start && !stack.func_190926_b(); k++)
			{
				Slot slot = field_75151_b.get(reverse ? end - 1 - k : start + k);
				ItemStack in = slot.func_75211_c();
				int limit = Math.min(slot.func_75219_a(), stack.func_77976_d());
				if (pass == 0 && !in.func_190926_b() && stack.func_77985_e() && ItemStack.func_179545_c(in, stack) && ItemStack.func_77970_a(in, stack))
				{
					int n = Math.min(limit - in.func_190916_E(), stack.func_190916_E());
					if (n > 0)
					{
						stack.func_190917_f(-n);
						in.func_190917_f(n);
						slot.func_75218_e();
						moved = true;
					}
				}
				else if (pass == 1 && in.func_190926_b() && slot.func_75214_a(stack))
				{
					slot.func_75215_d(stack.func_77979_a(limit));
					moved = true;
				}
			}
		}
		return moved;
	}

	/** Drops what the player still holds on the cursor. */
	public void func_75134_a(EntityPlayer player)
	{
		ItemStack held = player.field_71071_by.func_70445_o();
		if (!held.func_190926_b())
		{
			if (!player.field_70170_p.field_72995_K)
			{
				player.func_71019_a(held, false);
			}
			player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
		}
	}

	public abstract boolean func_75145_c(EntityPlayer player);

	/** Called by a crafting grid when its contents change. */
	public void func_75130_a(IInventory inventory)
	{
	}
}
