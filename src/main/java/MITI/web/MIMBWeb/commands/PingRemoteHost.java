package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Attempts to connect to the MIMB WebServices on the remote host.
 *
 * Returns the URL of the host when a connection is established.
 */
public class PingRemoteHost extends AbstractCommand
{
	public PingRemoteHost()
	{
	}

	/**
	 * Connects to the MIMB WebServices of the given host and port and
	 * updates the user identity with the host name on success.
	 *
	 * @param parameterMap contains the post parameters
	 * @param memento session cache
	 * @return the URL of the host, or an empty string if no connection was made
	 * @exception CommandFaultException if a problem occurs during ping operation
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String runCommand(Map parameterMap, SessionMemento memento) throws CommandFaultException
	{
		if (memento == null) {
			return "";
		}

		String [] values = (String [])parameterMap.get("host");
		String strHost = values[0];

		values = (String [])parameterMap.get("port");
		String strPort = values[0];

		MimbServiceImportFacade mimbImport = null;

		String protocol = ((HttpServletRequest) this.httpServletRequest.get()).getProtocol();
		int nPos = protocol.indexOf('/');
		if (nPos >= 0) {
			protocol = protocol.substring(0, nPos);
		}

		String strURL = protocol.toLowerCase()+"://"+strHost+":"+strPort;

		// Setup the import service.

		mimbImport = memento.getImportFacade(strURL+"/"+"MIMBWebServices");
		if (null == mimbImport) {
			return "";
		}
		memento.updateUserIdentity(strHost);

		return(strURL);
	}

}
