package brad16840.common.permissions.gui;

import brad16840.common.Common;
import brad16840.common.gui.EmptyContainer;
import brad16840.common.permissions.PacketHandler;
import brad16840.common.permissions.PermissionData;

import java.util.ArrayList;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A permission group's editor: its owner, the level of everyone else and of each player set
 * apart (and of the players online, who can be set apart). Levels are read from the client's
 * copy of the group when drawn; changes go to the server (EditGroup), which only the owner or an
 * operator may make. state.position is the first player row shown.
 */
public class PermissionContainer extends EmptyContainer {

	private static final int ROWS = 4;
	private final ClientState.PermissionGroupState state;
	private final ArrayList<String> online;

	public PermissionContainer(ClientState.PermissionGroupState state, ArrayList<String> online)
	{
		this.state = state;
		this.online = online;
		guiWidth = 176;
		guiHeight = 40 + ROWS * 22 + 26;
	}

	@SideOnly(Side.CLIENT)
	private NBTTagCompound group()
	{
		NBTTagCompound tag = PermissionData.get(null).groups.get(state.group);
		return tag == null ? new NBTTagCompound() : tag;
	}

	/** the players online and those set apart, less the owner */
	@SideOnly(Side.CLIENT)
	private ArrayList<String> players()
	{
		TreeSet<String> names = new TreeSet<String>(online);
		names.addAll(group().func_74775_l("players").func_150296_c());
		names.remove(group().func_74779_i("owner"));
		return new ArrayList<String>(names);
	}

	/** the row's player, null for everyone else, "" for an empty row */
	@SideOnly(Side.CLIENT)
	private String player(int row)
	{
		ArrayList<String> players = players();
		return row < 0 ? null : state.position + row < players.size() ? players.get(state.position + row) : "";
	}

	@SideOnly(Side.CLIENT)
	private int level(String player)
	{
		NBTTagCompound players = group().func_74775_l("players");
		return player != null && players.func_74764_b(player) ? players.func_74762_e(player) : group().func_74762_e("default");
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void initButtons()
	{
		boolean canEdit = PermissionData.get(null).canEdit(Minecraft.func_71410_x().field_71439_g, state.group);
		for (int row = -1; row < ROWS; row++)
		{
			LevelButton button = new LevelButton(row);
			button.field_146124_l = canEdit;
			gui.addButton(button);
		}
		final int stackId = this.stackId;
		int y = 40 + ROWS * 22 + 2;
		gui.addButton(new ContainerButton(ROWS + 1, 8, y, 20, 20, "<", () -> state.position = Math.max(0, state.position - ROWS), 0));
		gui.addButton(new ContainerButton(ROWS + 2, 30, y, 57, 20, gui.getBackButtonText(this), () -> gui.closeContainer(stackId), 0));
		ContainerButton delete = new ContainerButton(ROWS + 3, 89, y, 57, 20, I18n.func_135052_a("gui.permissions.delete"),
				() -> Common.channel.sendToServer(new PacketHandler.EditGroup(state.id, "", -1)), 0);
		delete.field_146124_l = canEdit;
		gui.addButton(delete);
		gui.addButton(new ContainerButton(ROWS + 4, 148, y, 20, 20, ">", () -> {
			if (state.position + ROWS < players().size())
				state.position += ROWS;
		}, 0));
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void drawForeground(int mouseX, int mouseY)
	{
		gui.text(this, I18n.func_135052_a("gui.permissions.owner", group().func_74779_i("owner"))).truncateString(guiWidth - 16).drawString(8, 6, 0xFFFFFFFF);
		for (int row = -1; row < ROWS; row++)
		{
			String player = player(row);
			gui.text(this, player == null ? I18n.func_135052_a("gui.permissions.default") : player).truncateString(100).drawString(8, 24 + (row + 1) * 22, 0xFFFFFFFF);
		}
	}

	/** The level of its row's player (row -1: everyone else); a click sets the next level. */
	@SideOnly(Side.CLIENT)
	private class LevelButton extends ContainerButton {

		private final int row;

		LevelButton(int row)
		{
			super(row + 1, 112, 18 + (row + 1) * 22, 56, 20, "", null, 0);
			this.row = row;
			callback = () -> {
				String player = player(this.row);
				if (!"".equals(player))
					Common.channel.sendToServer(new PacketHandler.EditGroup(state.id, player == null ? "" : player, (level(player) + 1) % 3));
			};
		}

		@Override
		public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks)
		{
			String player = player(row);
			field_146125_m = !"".equals(player);
			field_146126_j = I18n.func_135052_a("gui.permissions.level" + level(player));
			super.func_191745_a(mc, mouseX, mouseY, partialTicks);
		}
	}
}
