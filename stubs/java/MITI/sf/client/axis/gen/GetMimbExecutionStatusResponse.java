/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetMimbExecutionStatusResponse implements java.io.Serializable
{
	private boolean isRunning;
	private boolean isSuccessful;
	private LogType log;

	public GetMimbExecutionStatusResponse(boolean isRunning, boolean isSuccessful, LogType log)
	{
		this.isRunning = isRunning;
		this.isSuccessful = isSuccessful;
		this.log = log;
	}

	public boolean isIsRunning()
	{
		return isRunning;
	}

	public boolean isIsSuccessful()
	{
		return isSuccessful;
	}

	public LogType getLog()
	{
		return log;
	}
}
