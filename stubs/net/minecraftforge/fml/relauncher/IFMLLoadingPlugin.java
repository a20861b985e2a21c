// Stand-in for Minecraft/Forge (not the real game): a coremod, named by FMLCorePlugin in a jar's manifest
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin
{
	String[] getASMTransformerClass();

	String getModContainerClass();

	String getSetupClass();

	void injectData(Map<String, Object> data);

	String getAccessTransformerClass();
}
