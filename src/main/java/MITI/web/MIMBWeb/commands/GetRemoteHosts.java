package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.RemoteHost;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MimbService.MimbServiceExportFacade;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gets a list of remote repositories - remote MIMBs and remote DBs.
 * Returns JSON string of the list.
 */
public class GetRemoteHosts extends AbstractCommand
{
	/**
	 * Default Constructor.
	 */
	public GetRemoteHosts()
	{
	}

	/**
	 * Gets a list of remote repositories by user ID. The type parameter
	 * determines which mimb service interface call will be made.
	 *
	 * @param parameterMap contains the post parameters
	 * @param memento session cache
	 * @return JSON text of the list
	 * @exception CommandFaultException if a problem occurs during command execution
	 */
	@SuppressWarnings({ "rawtypes" , "unused" })
	public String runCommand(Map parameterMap, SessionMemento memento) throws CommandFaultException
	{
		if (memento == null)
		{
			// A valid session needs to be established.

			System.out.println("Session has expired.");
			return null;
		}

		String [] values = (String [])parameterMap.get(Helper.KEY_TYPEOF_USERID);
		String strUserId = values[0];

		MimbServiceImportFacade mimbImport = null;
		MimbServiceExportFacade mimbExport = null;
		List remoteHosts = null;

		try
		{
			if (Helper.isDirectionImport(parameterMap.get("type")))
			{
				// Import operations
				mimbImport = memento.getImportFacade(SessionMemento.getLocalMimbPath());
				if (null == mimbImport)
				{
					System.out.println("Unable to initialize MIMB WebServices.");
					return null;
				}
				remoteHosts = mimbImport.getRemoteHosts(strUserId, memento);
			}
			else if (Helper.isDirectionExport(parameterMap.get("type")))
			{
				// Export operations
				mimbExport = memento.getExportFacade(SessionMemento.getLocalMimbPath());
				if (null == mimbExport)
				{
					System.out.println("Unable to initialize MIMB WebServices.");
					return null;
				}
				remoteHosts = mimbExport.getRemoteHosts(strUserId, memento);
			}
			else
			{
				throw new CommandFaultException("The direction specified in the request is no valid.");
			}
		}
		catch (CommandFaultException resExp)
		{
			return formatAsErrorMessageJSON(resExp.getMessage());
		}

		String buffer = "[";

		// Build the JSON array of hosts.

		for(int i=0; i<remoteHosts.size(); i++)
		{
			JSONObject json = null;

			json = new JSONObject(remoteHosts.get(i), RemoteHost.keys);
			buffer += json.toString();
			buffer += ((i<remoteHosts.size()-1) ? "," : "" );
		}

		buffer += "]";

		return(buffer);
	}

}
