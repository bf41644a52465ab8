/*
 * Struts chain command that runs an import through the local MIMB WebServices with a fixed bridge
 * id. It marks the session as export-only and gets the import facade for the local MIMB path. It
 * then builds an option map from the bridge's own option values, with the request's model path put
 * in place of one option, and runs the import. Errors are written to the response and end the
 * chain with true; success returns false so the chain goes on.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.BridgeParameterInfo;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.PreProcessFaultException;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

public class ImportModel implements Command
{
	private static String _PARAM_MODELFORMAT = "ModelFormatPath";
	private static String bridgeId = "MetaIntegrationOdbc";
	private static String modelpathId = "ModelFormat path";

	public boolean execute(Context context) throws Exception
	{
		ServletActionContext ctx = (ServletActionContext)context;
		HttpServletRequest request = ctx.getRequest();
		Map parameterMap = request.getParameterMap();

		request.getSession().setAttribute("exportOnly", "true");

		String [] values = (String [])parameterMap.get(_PARAM_MODELFORMAT);
		String modelpath = null;
		// modelpath stays null when the request has no ModelFormatPath parameter, and that null is
		// then sent as the model path option.
		if (null != values) { modelpath = values[0]; }

		SessionMemento memento = (SessionMemento) request.getSession().getAttribute("MEMENTO");
		MimbServiceImportFacade svrImport = memento.getImportFacade(SessionMemento.getLocalMimbPath());
		if (null == svrImport)
		{
			// With no facade, false is returned and the chain goes on with no import run.
			return false;
		}

		Object lstBI = svrImport.getBridgeParameters(bridgeId, memento);
		// Gets the bridge options.
		ArrayList lstOptions = svrImport.getBridgeOptions(lstBI, memento);
		// Setup the data structure for the import call.
		Map mapOptions = new HashMap();

		// Each option becomes a one-element String array keyed by its paramId, the same shape as a
		// servlet parameter map; only the option whose id is "ModelFormat path" takes the request
		// value.
		for (int i=0; i < lstOptions.size(); i++)
		{
			BridgeParameterInfo bpi = (BridgeParameterInfo) lstOptions.get(i);
			values = new String[1];
			if (bpi.paramId.equals(modelpathId))
			{
				values[0] = modelpath;
			}
			else
			{
				values[0] = bpi.value;
			}
			mapOptions.put(bpi.paramId, values);
		}

		// reset lock to false for next time the process finishes
		memento.setDoneProcessing(false);
		try {
			// Uses Bridge ID for "ODBC" processing.
			svrImport.executeImportOperation(bridgeId, mapOptions, false, true,
											"basic", memento);
		}
		// Flag errors
		catch (CommandFaultException resExp) {
			// Each of the three handlers writes only the exception message and returns true to end
			// the chain.
			ctx.getResponse().getWriter().println(resExp.getMessage());
			return true;
		}
		catch (IllegalArgumentException resExp) {
			ctx.getResponse().getWriter().println(resExp.getMessage());
			return true;
		}
		catch (PreProcessFaultException resExp) {
			ctx.getResponse().getWriter().println(resExp.getMessage());
			return true;
		}

		return false;
	}

}
