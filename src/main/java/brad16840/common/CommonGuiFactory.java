package brad16840.common;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiConfig;

/**
 * The mod's config screen: the settings of Common.config. Leaving it posts the change event, from
 * which Common.onConfigChanged reloads and saves them.
 */
public class CommonGuiFactory implements IModGuiFactory
{
	@Override
	public boolean hasConfigGui()
	{
		return true;
	}

	@Override
	public GuiScreen createConfigGui(GuiScreen parentScreen)
	{
		return new GuiConfig(parentScreen, new ConfigElement(Common.config.getCategory(Configuration.CATEGORY_GENERAL)).getChildElements(), Common.modId, false, false, I18n.func_135052_a("gui.backpacks16840.config"));
	}
}
