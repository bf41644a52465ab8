/*
 * Fills the application-wide cache of full bridge specs for a service url once, falling back to
 * the local MIMB path when the request has no url. GetBridgeListData, FilterExportBridgeList and
 * ExecuteImport read this cache. The only non-null return is the SEVERE message for a missing
 * memento, so otherwise the chain continues.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MimbService.MimbServiceFacade;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

public class GetFullBridgeSpecs extends AbstractCommand {
    private ApplicationObject appObject = null;
    
    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {        
        if (sessionMemento == null) {
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");
        }
        String url     = SessionMemento.getURL((String[]) queryParams.get("url"));
        if ( url == null ) {
            url = SessionMemento.getLocalMimbPath();
        }

        try {            
            // A fetch happens only when the entry is null. The facade is chosen by the type
            // parameter, and any value other than import goes to the export facade.
            if ( appObject.getFullBridgeList(url) == null ) {
                MimbServiceFacade facade;
                if ( Helper.isDirectionImport(queryParams.get("type")) ) {
                    facade = sessionMemento.getImportFacade(url);
                } else {
                    facade = sessionMemento.getExportFacade(url);
                }
                
                ArrayList fullBridges = facade.getListOfBridgeSpecs(null);
                
                appObject.setFullBridgeList(url, fullBridges);
            }
        }
        catch (CommandFaultException e) {
            // A failed fetch is only printed. The cache stays empty, and later commands then
            // report that this command was not called.
            e.printStackTrace();
        }
        
        return null;
    }        
}
