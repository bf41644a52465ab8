/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class DeleteLogFileRequest implements java.io.Serializable
{
	private String logFileHandle;

	public DeleteLogFileRequest(String logFileHandle)
	{
		this.logFileHandle = logFileHandle;
	}

	public String getLogFileHandle()
	{
		return logFileHandle;
	}
}
