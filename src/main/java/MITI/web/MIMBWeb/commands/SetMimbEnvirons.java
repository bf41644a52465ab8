/*
 * Struts chain command that finds the MIMB WebServices URL and stores it as the static local MIMB
 * path on SessionMemento. When that path is already set, it returns false at once. Otherwise it
 * builds a loopback URL from the request protocol and server port, loads the config properties,
 * and reads the configured service URL. The default value is swapped for the loopback URL plus
 * "/MIMBWebServices". If no facade connects, it tries a fixed port 19980, and only on success does
 * it set the path.
 */
package MITI.web.MIMBWeb.commands;

import MITI.sf.servlet.ServletServiceProviderEnvironment;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MimbService.MimbServiceImportFacade;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * Set the MIMB environment in the session.
 *
 * Locates the MIMB WebServices and records their URL as the
 * local MIMB path.
 *
 */
public class SetMimbEnvirons implements Command
{
	public boolean execute(Context context) throws Exception
	{
		ServletActionContext ctx = (ServletActionContext)context;
		HttpServletRequest request = ctx.getRequest();

		SessionMemento memento = (SessionMemento) request.getSession().getAttribute("MEMENTO");
		if (memento == null)
		{
			System.out.println("The session has expired. Please refresh the browser.");
			return true;
		}

		// The path is static, so once one request sets it, every session skips this lookup.
		if (SessionMemento.getLocalMimbPath() != null) {
			return false;
		}

		String protocol = request.getProtocol();
		int nPos = protocol.indexOf('/');
		if (nPos >= 0) {
			protocol = protocol.substring(0, nPos);
		}
		String strURL = protocol+"://"+"127.0.0.1"+":"+request.getServerPort();
		ServletServiceProviderEnvironment.loadConfigProperties(strURL);
		ServletServiceProviderEnvironment serviceProviderEnv = new ServletServiceProviderEnvironment(null, ctx.getActionServlet().getServletConfig());
		String strWS = serviceProviderEnv.getParameter("miti.mimbwebservices.url");
		if (strWS.equals(SessionMemento.MIMBPathDefault)) {
			strWS = strURL + "/" + "MIMBWebServices";
		}

		MimbServiceImportFacade mimbInterface = memento.getImportFacade(strWS);
		if (null == mimbInterface) {
			System.out.println("Unable to connect to the MIMB WebServices - " + strWS);
			// Try the standard port before considering a error condition
			strWS = "http://127.0.0.1:19980/MIMBWebServices";
			mimbInterface = memento.getImportFacade(strWS);
			if (null == mimbInterface) {
				System.out.println("Unable to connect to the MIMB WebServices - " + strWS);
				// Returning true ends the chain with the path still unset, so the next request
				// tries again.
				return true;
			}
		}
		SessionMemento.setLocalMimbPath(strWS);
		System.out.println("Connected to the MIMB WebServices - " + strWS);
		mimbInterface.setMimbLocal();

		return false;
	}

}
