// Stand-in for Minecraft/Forge (not the real game): base of bus events, with result and cancel state
package net.minecraftforge.fml.common.eventhandler;

public class Event
{
	public enum Result
	{
		DEFAULT, ALLOW
	}

	private Result result = Result.DEFAULT;
	private boolean canceled;

	public boolean isCancelable()
	{
		return false;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void setCanceled(boolean cancel)
	{
		if (!isCancelable())
			throw new UnsupportedOperationException("not cancelable: " + getClass().getName());
		canceled = cancel;
	}

	public Result getResult()
	{
		return result;
	}

	public void setResult(Result value)
	{
		result = value;
	}
}
