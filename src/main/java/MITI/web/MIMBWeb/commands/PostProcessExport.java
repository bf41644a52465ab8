package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.DownloadFileStuff;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * Prepares the files exported to the local file repository for download.
 *
 * The download type, file list, temp path and default file name are put
 * into the context. Multiple files and directories get the default name
 * 'exportDirectory.zip'.
 */
public class PostProcessExport implements Command
{
	private static final String _EXPORTED_FILE = "Exported_File";
	private static final String _EXPORTED_ZIP = "exportDirectory.zip";

	public boolean execute(Context context) throws Exception
	{
		ServletActionContext ctx = (ServletActionContext)context;
		HttpServletResponse response = ctx.getResponse();
		HttpServletRequest request = ctx.getRequest();
		Map parameterMap = request.getParameterMap();

		String defFilename = _EXPORTED_FILE;
		String [] values = (String [])parameterMap.get(Helper.KEY_FILENAME);
		if (values != null)
		{
			defFilename = values[0];
			if (defFilename != null)
			{
				File f = new File(defFilename);
				defFilename = f.getName();
			}
		}

		SessionMemento memento = (SessionMemento) request.getSession().getAttribute("MEMENTO");
		if (memento == null)
		{
			// Not having a session prevents updating of key user information.

			PrintWriter out = response.getWriter();
			response.setContentType("text/plain");
			out.println("Session has expired. Please refresh your browser.");
			return true;
		}

		// Process any files on the exported file list.

		DownloadFileStuff dlFiles = memento.getDownloadedFiles();
		ArrayList fileList = (dlFiles == null) ? null : dlFiles.getFileList();
		if ((fileList != null)
			&& (fileList.size() > 0))
		{
			// Add the root directory for temp file processing.

			String realPath = ctx.getContext().getRealPath("");
			String filePath = realPath + Helper.PATH_TEMP_DIR;

			context.put(DownloadFile.TYPE, dlFiles.getDownloadType());
			context.put(DownloadFile.FILES, fileList);
			context.put(DownloadFile.FILE_PATH, filePath);
			if ("FILE".equals(dlFiles.getDownloadType()))
			{
				// Determine file name for archive of one file.

				if (fileList.size() == 1) {
					// Individual file must have the 'exported' file name.
					context.put(DownloadFile.DEFAULT_NAME, defFilename);
				} else {
					// Multiple files must have the 'zip' file name.
					context.put(DownloadFile.DEFAULT_NAME, _EXPORTED_ZIP);
				}
			}
			else if ("DIRECTORY".equals(dlFiles.getDownloadType()))
			{
				context.put(DownloadFile.DEFAULT_NAME, _EXPORTED_ZIP);
			}
		}
		else
		{
			PrintWriter out = response.getWriter();
			response.setContentType("text/plain");
			out.println("There are no files to be downloaded.");
			return true;
		}

		return false;
	}

}
