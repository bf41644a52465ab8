package MITI.web.MIMBWeb;

import java.util.ArrayList;

/**
 * Files fetched from the agent after an export, for download.
 */
public class DownloadFileStuff
{
	/** FILE or DIRECTORY */
	private String downloadType = null;
	/** Local paths of the fetched files or directories */
	private ArrayList fileList = null;

	public String getDownloadType()
	{
		return this.downloadType;
	}

	public void setDownloadType(String downloadType)
	{
		this.downloadType = downloadType;
	}

	public ArrayList getFileList()
	{
		return this.fileList;
	}

	public void setFileList(ArrayList fileList)
	{
		this.fileList = fileList;
	}

} // end DownloadFileStuff class

// END OF FILE
