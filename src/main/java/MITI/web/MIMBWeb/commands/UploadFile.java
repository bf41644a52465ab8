package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONStringer;

/**
 * This class is used to manage file uploads on a scratch file system
 * provided by the WEB application.
 *
 * For each uploaded file the field name is reported together with the
 * full path of the uploaded file on the server.
 *
 * These are reported to the web browser by sending back html text.
 * Since the response is in the 'textarea' format, JavaScript should
 * read the text areas value and convert that information to a JSON
 * object.
 */

public class UploadFile implements Command
{
	public UploadFile()
	{
	}


	/**
	 * Uploads a file object provided with a new content type object. The file is
	 * uploaded into a temp directory.
	 *
	 * @param context for the upload
	 * @return false always
	 * @exception Exception if a problem occurs uploading the file
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean execute(Context context) throws Exception
	{
		ServletActionContext ctx = (ServletActionContext)context;

		HttpServletRequest request = ctx.getRequest();
		DiskFileItemFactory itemFact = new DiskFileItemFactory();
		itemFact.setSizeThreshold(-1);

		// Uploads are staged in the temp directory of the application.

		String realPath = ctx.getContext().getRealPath("");
		itemFact.setRepository(new File(realPath+Helper.PATH_TEMP_DIR));

		ServletFileUpload fileUpload = new ServletFileUpload(itemFact);

		ArrayList pathFiles = new ArrayList();
		List fields = null;
		try
		{
			fields = fileUpload.parseRequest(request);
			if (fields.size() <= 0) { return false; }
		}
		catch(FileUploadException fileExp)
		{
			fileExp.printStackTrace();
			throw fileExp;
		}

		StringBuffer buffReply = new StringBuffer();
		buffReply.append("<html><textarea>");
		buffReply.append("(");
		JSONStringer json = new JSONStringer();
		json.object();

		try {
			File atmpDir = File.createTempFile("tmp", "_", new File(realPath+Helper.PATH_TEMP_DIR));
			atmpDir.delete();
			if (!atmpDir.mkdir()) {
				throw new IOException();
			}
			for(Iterator iter = fields.iterator(); iter.hasNext(); )
			{
				FileItem item = (FileItem) iter.next();
				if(!item.isFormField())
				{
					String fileName = (new File(item.getName())).getName();

					if(fileName.length() > 0)
					{
						File stagedFile = new File(atmpDir, fileName);
						try { item.write(stagedFile); }
						catch(Exception e) { throw new IOException(); }

						String fieldName = item.getFieldName();
						pathFiles.add(stagedFile.getAbsoluteFile());
						json.key(fieldName).value(stagedFile.getAbsoluteFile());
					}
					item.delete();
				}
			}
			((SessionMemento)request.getSession().getAttribute("MEMENTO")).setUploadedFilesDir(atmpDir);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw e;
		}

		// Complete the JSON part of the response...
		json.endObject();

		buffReply.append(json.toString());
		buffReply.append(")");
		buffReply.append("</textarea></html>");

		// The last request contains the HTML for the reply.
		ctx.getResponse().getWriter().println(buffReply.toString());

		return false;
	}

}
