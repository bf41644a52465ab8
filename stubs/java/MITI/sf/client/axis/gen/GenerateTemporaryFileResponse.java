/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GenerateTemporaryFileResponse implements java.io.Serializable
{
	private String filePath;
	private String fileHandle;

	public GenerateTemporaryFileResponse(String filePath, String fileHandle)
	{
		this.filePath = filePath;
		this.fileHandle = fileHandle;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public String getFileHandle()
	{
		return fileHandle;
	}
}
