/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetDirectoryContentRequest implements java.io.Serializable
{
	private String directoryPath;

	public GetDirectoryContentRequest(String directoryPath)
	{
		this.directoryPath = directoryPath;
	}

	public String getDirectoryPath()
	{
		return directoryPath;
	}
}
