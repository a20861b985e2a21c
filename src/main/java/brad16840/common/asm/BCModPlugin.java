package brad16840.common.asm;

import java.io.File;
import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

/**
 * Loading plugin: it transforms nothing, it makes FML load Common as the mod container and keeps
 * the mod's file for it.
 */
public class BCModPlugin implements IFMLLoadingPlugin
{
	public static File source;

	@Override
	public String[] getASMTransformerClass()
	{
		return new String[0];
	}

	@Override
	public String getModContainerClass()
	{
		return "brad16840.common.Common";
	}

	@Override
	public String getSetupClass()
	{
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data)
	{
		source = (File)data.get("coremodLocation");
	}

	@Override
	public String getAccessTransformerClass()
	{
		return null;
	}
}
