package brad16840.common;

import brad16840.common.gui.EmptyContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketSetSlot;

/**
 * A container made of stacks of sections. Only the top section of each stack is shown and has
 * slots; the stacks are laid out top to bottom. Both sides build it from the same sections and
 * change it through the same slot clicks, so slot numbers match.
 */
public class ContainerStack extends Container {

	/** A click on slot CLOSE_CLICK - n closes the top section of stack n. */
	public static final int CLOSE_CLICK = -1000;

	public ArrayList<StackableContainer>[] stacks;
	public boolean fromChest;
	/** Set by a section during initContainer to have the sections laid out again. */
	public boolean reupdateContainers;
	public final Layout layout = new Layout();
	ContainerStackGui gui;
	private final EntityPlayer player;
	/** Every slot is sent again after a new layout, the client's may have lagged behind. */
	private boolean resend;

	public interface LoadableContainer {
		String getName();
		String getId();
	}

	public interface Callback {
		void call();
	}

	public enum ContainerSection {
		CHEST, CRAFTING_IN, CRAFTING_OUT, INVENTORY, HOTBAR, ARMOR
	}

	@SuppressWarnings("unchecked")
	public ContainerStack(EntityPlayer player, StackableContainer[] sections, boolean fromChest)
	{
		this.player = player;
		this.fromChest = fromChest;
		stacks = new ArrayList[sections.length];
		for (int i = 0; i < sections.length; i++)
		{
			stacks[i] = new ArrayList<StackableContainer>();
			stacks[i].add(sections[i]);
		}
		updateContainers(player);
	}

	public StackableContainer getContainer(int stackId)
	{
		return stacks[stackId].get(stacks[stackId].size() - 1);
	}

	/** Builds the slots of the shown sections again; a section that can't be shown is closed. */
	public void updateContainers(EntityPlayer player)
	{
		do
		{
			reupdateContainers = false;
			field_75151_b.clear();
			field_75153_a.clear();
			for (int i = 0; i < stacks.length && !reupdateContainers; i++)
			{
				StackableContainer c = getContainer(i);
				c.container = this;
				c.gui = gui;
				c.stackId = i;
				c.slotStart = field_75151_b.size();
				if (!c.initContainer(player))
				{
					remove(player, i);
					reupdateContainers = true;
				}
				c.slotEnd = field_75151_b.size();
			}
		}
		while (reupdateContainers);
		resend = true;
		for (Slot s : field_75151_b)
		{
			StackableContainer.ContainerSlot slot = (StackableContainer.ContainerSlot)s;
			slot.field_75223_e += layout.x(slot.stackId);
			slot.field_75221_f += layout.y(slot.stackId);
			updateItem(slot, slot.func_75211_c());
		}
		if (gui != null)
		{
			gui.func_73866_w_();
		}
	}

	void addSlot(Slot slot)
	{
		func_75146_a(slot);
	}

	/** Shows the section on top of the stack (null: stack 0); a section already in the stack view is not added again. */
	public void addContainer(EntityPlayer player, Integer stackId, StackableContainer container)
	{
		push(player, stackId == null ? 0 : stackId, container);
		updateContainers(player);
	}

	/** Shows containers[i] on top of stack i. */
	public void addContainers(EntityPlayer player, StackableContainer[] containers)
	{
		for (int i = 0; i < containers.length; i++)
		{
			push(player, i, containers[i]);
		}
		updateContainers(player);
	}

	private void push(EntityPlayer player, int stackId, StackableContainer container)
	{
		for (ArrayList<StackableContainer> stack : stacks)
		{
			if (stack.contains(container))
			{
				return;
			}
		}
		getContainer(stackId).onClosed(player);
		stacks[stackId].add(container);
	}

	/** Goes back to the section below the top one of the stack. */
	public void closeContainer(EntityPlayer player, int stackId)
	{
		saveInventories(player);
		remove(player, stackId);
		updateContainers(player);
	}

	private void remove(EntityPlayer player, int stackId)
	{
		StackableContainer c = stacks[stackId].remove(stacks[stackId].size() - 1);
		c.onClosed(player);
		c.onUnload(player);
		if (stacks[stackId].isEmpty())
		{
			stacks[stackId].add(new EmptyContainer());
		}
	}

	/** The shown sections, grouped by class, for the static_ calls. */
	private LinkedHashMap<Class<?>, ArrayList<StackableContainer>> shownByClass()
	{
		LinkedHashMap<Class<?>, ArrayList<StackableContainer>> groups = new LinkedHashMap<Class<?>, ArrayList<StackableContainer>>();
		for (int i = 0; i < stacks.length; i++)
		{
			StackableContainer c = getContainer(i);
			if (!groups.containsKey(c.getClass()))
			{
				groups.put(c.getClass(), new ArrayList<StackableContainer>());
			}
			groups.get(c.getClass()).add(c);
		}
		return groups;
	}

	public void saveInventories(EntityPlayer player)
	{
		for (ArrayList<StackableContainer> group : shownByClass().values())
		{
			group.get(0).static_saveInventories(player, group);
		}
	}

	/** Reloads the shown sections' inventories; the container stays usable while they are all found. */
	@Override
	public boolean func_75145_c(EntityPlayer player)
	{
		for (ArrayList<StackableContainer> group : shownByClass().values())
		{
			if (!group.get(0).static_refreshInventories(player, group))
			{
				return false;
			}
		}
		return true;
	}

	/** Saves the inventories when a slot changed, then sends the changes (all slots after a new layout). */
	@Override
	public void func_75142_b()
	{
		for (int i = 0; i < field_75151_b.size(); i++)
		{
			if (resend || i >= field_75153_a.size() || !ItemStack.func_77989_b(field_75153_a.get(i), field_75151_b.get(i).func_75211_c()))
			{
				saveInventories(player);
				break;
			}
		}
		if (resend && player instanceof EntityPlayerMP)
		{
			field_75153_a.clear();
			for (int i = 0; i < field_75151_b.size(); i++)
			{
				ItemStack stack = field_75151_b.get(i).func_75211_c();
				// the screen closed after this one was built reset the looks of what both show
				updateItem((StackableContainer.ContainerSlot)field_75151_b.get(i), stack);
				field_75153_a.add(stack.func_77946_l());
				((EntityPlayerMP)player).field_71135_a.func_147359_a(new SPacketSetSlot(field_75152_c, i, stack));
			}
		}
		resend = false;
		super.func_75142_b();
	}

	/** A slot sent for a layout this side has not reached yet is left out. */
	@Override
	public void func_75141_a(int slotId, ItemStack stack)
	{
		if (slotId < field_75151_b.size())
		{
			super.func_75141_a(slotId, stack);
		}
	}

	private static void updateItem(StackableContainer.ContainerSlot slot, ItemStack stack)
	{
		if (!stack.func_190926_b() && stack.func_77973_b() instanceof UniqueItem.UpdatableItem)
		{
			((UniqueItem.UpdatableItem)stack.func_77973_b()).updateItemStack(slot, stack);
		}
	}

	/**
	 * A close click goes back in a stack. A right-click (shift: QUICK_MOVE with button 1) on a
	 * filled slot with nothing held is first offered to the slot's section.
	 */
	@Override
	public ItemStack func_184996_a(int slotId, int button, ClickType type, EntityPlayer player)
	{
		if (slotId <= CLOSE_CLICK)
		{
			closeContainer(player, CLOSE_CLICK - slotId);
			return ItemStack.field_190927_a;
		}
		if (button == 1 && (type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && slotId >= 0
				&& func_75139_a(slotId).func_75216_d() && player.field_71071_by.func_70445_o().func_190926_b()
				&& getContainer(((StackableContainer.ContainerSlot)func_75139_a(slotId)).stackId).customRightClick(player, slotId, type == ClickType.QUICK_MOVE))
		{
			return ItemStack.field_190927_a;
		}
		return super.func_184996_a(slotId, button, type, player);
	}

	/** Shift-click: the next shown section, in stack order, that takes the stack gets it. */
	@Override
	public ItemStack func_82846_b(EntityPlayer player, int index)
	{
		StackableContainer.ContainerSlot slot = (StackableContainer.ContainerSlot)func_75139_a(index);
		for (int i = 1; i < stacks.length; i++)
		{
			ItemStack moved = getContainer((slot.stackId + i) % stacks.length).transferStackInSlot(player, slot);
			if (!moved.func_190926_b())
			{
				return moved;
			}
		}
		return ItemStack.field_190927_a;
	}

	/** Merges into the section's slots from to to (exclusive), counted within the section. */
	public boolean mergeItemStack(StackableContainer container, ItemStack stack, int from, int to, boolean reverse)
	{
		return func_75135_a(stack, container.slotStart + from, Math.min(container.slotStart + to, container.slotEnd), reverse);
	}

	/** Resets the look of the unique items shown and carried, saves, and closes every section. */
	@Override
	public void func_75134_a(EntityPlayer player)
	{
		for (Slot s : field_75151_b)
		{
			updateItem(null, s.func_75211_c());
		}
		for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
		{
			updateItem(null, player.field_71071_by.func_70301_a(i));
		}
		saveInventories(player);
		for (ArrayList<StackableContainer> stack : stacks)
		{
			stack.get(stack.size() - 1).onClosed(player);
			for (StackableContainer c : stack)
			{
				c.onUnload(player);
			}
		}
		super.func_75134_a(player);
	}

	public static void closeScreen(EntityPlayer player)
	{
		player.func_71053_j();
	}

	/** Stacks from top to bottom, each centred. */
	public class Layout {

		public boolean isTop(int stackId)
		{
			return stackId == 0;
		}

		public int x(int stackId)
		{
			return (width() - getContainer(stackId).guiWidth) / 2;
		}

		public int y(int stackId)
		{
			int y = 0;
			for (int i = 0; i < stackId; i++)
			{
				y += getContainer(i).guiHeight;
			}
			return y;
		}

		public int width()
		{
			int width = 0;
			for (int i = 0; i < stacks.length; i++)
			{
				width = Math.max(width, getContainer(i).guiWidth);
			}
			return width;
		}

		public int height()
		{
			return y(stacks.length);
		}
	}
}
