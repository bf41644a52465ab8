package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MimbService.MimbServiceFacade;

import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONObject;

/**
 * Answers the description of a bridge, cached in the application object.
 */
public class GetBridgeInfo extends AbstractCommand {
    private ApplicationObject appObject = null;

    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {
        if (sessionMemento == null)
            return formatAsErrorMessageJSON(SessionMemento.getNullMessage());

        String bridgeName = ((String[]) queryParams.get(Helper.KEY_ID_BRIDGE))[0];
        String url        = SessionMemento.getURL((String[]) queryParams.get(Helper.KEY_TYPEOF_URL));

        String info = appObject.getBridgeInfo(url + bridgeName);
        if ( info == null ) {
            try {
                MimbServiceFacade facade;
                if ( Helper.isDirectionImport(queryParams.get(Helper.KEY_TYPEOF_BRIDGES)) ) {
                    facade = sessionMemento.getImportFacade(url);
                } else if ( Helper.isDirectionExport(queryParams.get(Helper.KEY_TYPEOF_BRIDGES)) ) {
                    facade = sessionMemento.getExportFacade(url);
                } else {
                    throw new CommandFaultException("The direction specified in the request is no valid.");
                }
                info = facade.getBridgeDescription(bridgeName, sessionMemento.getUserIdentity());
                appObject.setBridgeInfo(url + bridgeName, info);
            }
            catch (CommandFaultException e) {
                return formatAsErrorMessageJSON(e.getMessage());
            }
        }

        return JSONObject.quote(info);
    }
}
