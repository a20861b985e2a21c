package brad16840.common;

/**
 * The mod's log (Forge's mod log, set in preInit).
 */
public class Logger
{
	public static org.apache.logging.log4j.Logger logger;

	/** nothing to do: preInit has set the log */
	public static void register()
	{
	}
}
