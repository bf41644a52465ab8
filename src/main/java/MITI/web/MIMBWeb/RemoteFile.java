package MITI.web.MIMBWeb;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Data container for use with the RemoteFile lists.
 */
public class RemoteFile
{
	public static String keys[] = { "fileName",
										"filePath",
										"isDirectory",
										"size",
										"dateModified",
										"canRead",
										"canWrite"
	};

	public String fileName = null;
	public String fileHandle = null;
	public String filePath = null;
	public boolean isDirectory = false;
	public String dateModified = null;
	public boolean canRead = true;
	public boolean canWrite = false;
	public String size = null;

	/**
	 * Create a RemoteFile data container.
	 */
	public RemoteFile(String fileName, String filePath, Calendar dateModified,
						long size, boolean isDirectory,
						boolean readable, boolean writeable)
	{
		this.fileName = fileName;
		this.filePath = filePath;
		this.isDirectory = isDirectory;

		if (size > 1024)
		{
			long sizeInKB = size/1024;
			this.size = new StringBuffer().append(Long.toString(sizeInKB)).append(" KB").toString();
		}
		else
		{
			this.size = new StringBuffer().append(Long.toString(size)).append(" B").toString();
		}

		this.dateModified = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(dateModified.getTime());
		this.canRead = readable;
		this.canWrite = writeable;
	} // end RemoteFile();


} // end RemoteFile class
