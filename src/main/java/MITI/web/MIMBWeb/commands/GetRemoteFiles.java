package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.RemoteFile;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gets a directory listing from the remote host.
 * User must have already connected a command was successful.
 *
 */
public class GetRemoteFiles extends AbstractCommand
{
	/**
	 * Default Constructor.
	 */
	public GetRemoteFiles()
	{
	}

	/**
	 * Gets a directory listing from the specified host. If the command
	 * does not complete successfully (no connection to host) an
	 * error message is returned. On success, a list of RemoteFile
	 * objects are retrieved via the MIMBWebServices import interface.
	 * The list is returned to the client as a JSON array of RemoteFile
	 * objects.
	 *
	 * @param parameterMap contains the post parameters
	 * @param memento session cache
	 * @return a JSON array of remote file objects
	 * @exception CommandFaultException if a problem occurs during command execution
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	public String runCommand(Map parameterMap, SessionMemento memento) throws CommandFaultException
	{
		if (memento == null)
		{
			// A valid session needs to be established.

			System.out.println("Session has expired.");
			return null;
		}

		String [] values = (String [])parameterMap.get("url");
		String host = SessionMemento.getURL(values);

		values = (String [])parameterMap.get(Helper.KEY_TYPEOF_PATH);
		String sDir = values[0];
		if ((sDir.length() == 0)) { sDir = null; }

		MimbServiceImportFacade mimbImport = null;
		try
		{
			mimbImport = memento.getImportFacade(host);
			List listPaths = mimbImport.getRemoteFiles(sDir, memento);

			String buffer = "[";

			// Use simple 'org.json' library to create the JSON text.

			for(int i=0; i<listPaths.size(); i++)
			{
				JSONObject json = null;

				json = new JSONObject(listPaths.get(i), RemoteFile.keys);
				buffer += json.toString();
				buffer += ((i<listPaths.size()-1) ? "," : "" );
			}

			buffer += "]";

			return(buffer);
		}
		catch (CommandFaultException resExp)
		{
			return formatAsErrorMessageJSON(resExp.getMessage());
		}
	}

}
