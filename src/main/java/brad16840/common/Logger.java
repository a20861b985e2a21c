package brad16840.common;

import org.apache.logging.log4j.LogManager;

/**
 * The mod's log (Forge's mod log, set in preInit).
 */
public class Logger
{
	public static org.apache.logging.log4j.Logger logger;

	/** makes sure there is a log even when preInit did not set one */
	public static void register()
	{
		if (logger == null)
			logger = LogManager.getLogger("backpacks16840");
	}
}
