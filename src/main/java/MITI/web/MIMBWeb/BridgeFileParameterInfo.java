package MITI.web.MIMBWeb;

/**
 * Data container for a file or directory bridge parameter, with the
 * agent's temp file that stands for it during a bridge run.
 */
public class BridgeFileParameterInfo extends BridgeParameterInfo
{
	private String originalFileName = null;
	private String remoteFileHandle = null;

	public BridgeFileParameterInfo()
	{
	}

	/**
	 * Create a file parameter.
	 */
	public BridgeFileParameterInfo(String paramId, String name, String value,
				       boolean isForWriting, boolean isForReading)
	{
		this.paramId = paramId;
		this.name = name;
		this.type = "file";
		this.value = value;
		this.originalValue = value;
		this.isForWriting = isForWriting;
		this.isForReading = isForReading;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getOriginalFileName()
	{
		return this.originalFileName;
	}

	public void setOriginalFileName(String originalFileName)
	{
		this.originalFileName = originalFileName;
	}

	public String getRemoteFileHandle()
	{
		return this.remoteFileHandle;
	}

	public void setRemoteFileHandle(String remoteFileHandle)
	{
		this.remoteFileHandle = remoteFileHandle;
	}

	public boolean isForReading()
	{
		return this.isForReading;
	}

	public boolean isForWriting()
	{
		return this.isForWriting;
	}

} // end BridgeFileParameterInfo class

// END OF FILE
