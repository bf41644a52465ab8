/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class FileBrowseType implements java.io.Serializable
{
	private String name;
	private String filePath;
	private java.util.Calendar lastModified;
	private long length;
	private boolean isDirectory;
	private boolean isHidden;
	private boolean canRead;
	private boolean canWrite;

	public FileBrowseType(String name, String filePath, java.util.Calendar lastModified, long length, boolean isDirectory, boolean isHidden, boolean canRead, boolean canWrite)
	{
		this.name = name;
		this.filePath = filePath;
		this.lastModified = lastModified;
		this.length = length;
		this.isDirectory = isDirectory;
		this.isHidden = isHidden;
		this.canRead = canRead;
		this.canWrite = canWrite;
	}

	public String getName()
	{
		return name;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public java.util.Calendar getLastModified()
	{
		return lastModified;
	}

	public long getLength()
	{
		return length;
	}

	public boolean isIsDirectory()
	{
		return isDirectory;
	}

	public boolean isIsHidden()
	{
		return isHidden;
	}

	public boolean isCanRead()
	{
		return canRead;
	}

	public boolean isCanWrite()
	{
		return canWrite;
	}
}
