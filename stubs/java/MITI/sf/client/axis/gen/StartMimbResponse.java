/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class StartMimbResponse implements java.io.Serializable
{
	private String mimbProcessId;
	private String logFileHandle;

	public StartMimbResponse(String mimbProcessId, String logFileHandle)
	{
		this.mimbProcessId = mimbProcessId;
		this.logFileHandle = logFileHandle;
	}

	public String getMimbProcessId()
	{
		return mimbProcessId;
	}

	public String getLogFileHandle()
	{
		return logFileHandle;
	}
}
