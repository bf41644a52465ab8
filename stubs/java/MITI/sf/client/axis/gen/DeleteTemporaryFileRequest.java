/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class DeleteTemporaryFileRequest implements java.io.Serializable
{
	private String fileHandle;

	public DeleteTemporaryFileRequest(String fileHandle)
	{
		this.fileHandle = fileHandle;
	}

	public String getFileHandle()
	{
		return fileHandle;
	}
}
