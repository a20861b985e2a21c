package brad16840.common;

import brad16840.backpacks.blocks.QuantumChest;
import brad16840.backpacks.blocks.QuantumChestTileEntity;
import brad16840.backpacks.gui.BackpackContainer;
import brad16840.backpacks.gui.QuantumChestContainer;
import brad16840.backpacks.items.Backpack;
import brad16840.backpacks.items.QuantumBackpack;
import brad16840.common.gui.ArmorContainer;
import brad16840.common.gui.ChestContainer;
import brad16840.common.gui.CraftingContainer;
import brad16840.common.gui.PlayerContainer;
import brad16840.common.gui.RestorerContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Builds on the server the ContainerStack whose screen ClientProxy builds on the client, section for
 * section, so that the slots of both sides match.
 */
public class Proxy implements IGuiHandler
{
	/**
	 * Set on the server just before opening gui 4 or a quantum backpack: that item opens instead of
	 * the held one. The next screen opened takes it and sends it to the client's guiItemClient.
	 */
	public ItemStack guiItem = ItemStack.field_190927_a;

	public Proxy()
	{
		MinecraftForge.EVENT_BUS.register(this);
	}

	public void preInit()
	{
	}

	public void init(Common c)
	{
	}

	/** A right-clicked chest (or other inventory block) or crafting table opens the mod's screen (gui 0) instead. */
	@SubscribeEvent
	public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
	{
		EntityPlayer player = event.getEntityPlayer();
		World world = event.getWorld();
		BlockPos pos = event.getPos();
		if (Common.disableChestOpening || player.func_70093_af())
			return;
		if (world.func_180495_p(pos).func_177230_c() != Blocks.field_150462_ai && ChestContainer.getInventory(player, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()) == null)
			return;
		event.setCanceled(true);
		event.setCancellationResult(EnumActionResult.SUCCESS);
		if (!world.field_72995_K)
			player.openGui(Common.modId, 0, world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
	}

	@Override
	public Object getServerGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
	{
		ItemStack item = guiItem;
		guiItem = ItemStack.field_190927_a;
		// the client opens the screen after this message, so it reads the same item
		Common.channel.sendToPlayer(player, new PacketHandler.SetGuiItem(item));

		StackableContainer c = null;
		StackableContainer second = null;
		boolean fromItem = false;
		if (id == 0)
		{
			if (world.func_180495_p(new BlockPos(x, y, z)).func_177230_c() == Blocks.field_150462_ai)
				c = new CraftingContainer(player);
			else
			{
				IInventory inventory = ChestContainer.getInventory(player, world, x, y, z);
				if (inventory != null)
					c = new ChestContainer(inventory, x, y, z);
			}
		}
		else if (id == 1)
			c = new ArmorContainer(player.field_71071_by);
		else if (id == 2)
			c = new CraftingContainer(player);
		else if (id == 4)
		{
			fromItem = !item.func_190926_b();
			ItemStack stack = fromItem ? item : player.func_184614_ca();
			if (!(stack.func_77973_b() instanceof Backpack))
				stack = player.func_184592_cb();
			if (stack.func_77973_b() instanceof Backpack)
			{
				c = BackpackContainer.openContainer(player, UniqueItem.getIdentifier(stack), fromItem);
				// its error is logged on the server side only: the player is told here
				if (c == null && UniqueItemData.get(world).getItemData(player, UniqueItem.getIdentifier(stack)) == null)
					UniqueItemData.permissionError("open", Backpack.name).send(player);
			}
		}
		else if (id == 5)
		{
			TileEntity tileEntity = world.func_175625_s(new BlockPos(x, y, z));
			if (tileEntity instanceof QuantumChestTileEntity)
				c = new QuantumChestContainer((QuantumChestTileEntity)tileEntity, new brad16840.common.BlockPos(x, y, z), world.field_73011_w.getDimension(), "@Pos: " + x + ", " + y + ", " + z + "; Dim: " + world.field_73011_w.getDimension());
		}
		else if (id == 6)
		{
			c = Common.backpack.viewItem(player, null, x);
			second = new RestorerContainer("backpack", x);
		}
		else
		{
			fromItem = !item.func_190926_b();
			QuantumChestTileEntity.VirtualQuantumChest chest = QuantumChestTileEntity.VirtualQuantumChest.getChest(world, "@Pos: " + x + ", " + y + ", " + z + "; Dim: " + (id - 10067));
			if (chest != null && chest.canPlayerUse(player) && chest.backpackId != null && !UniqueItemData.get(world).isPermissionDeleted(player, chest.backpackId))
				c = chest.openPreparedContainer(player, null);
			// the client is asked to open nothing then: the player is told here
			else if (chest == null)
				QuantumBackpack.error_chestNotFound.send(player);
			else if (!chest.canPlayerUse(player))
				UniqueItemData.permissionError("use", QuantumChest.name).send(player);
			else
				QuantumBackpack.error_chestEmpty.send(player);
		}
		if (c == null)
			return null;
		return new ContainerStack(player, new StackableContainer[] { c, second == null ? new PlayerContainer(player.field_71071_by) : second }, fromItem);
	}

	@Override
	public Object getClientGuiElement(int id, EntityPlayer player, World world, int x, int y, int z)
	{
		return null;
	}
}
