/*
 * Returns the JSON bridge specs built from the cached full bridge list for a service url, using
 * the local MIMB path when the request has no url. It depends on GetFullBridgeSpecs having filled
 * that cache. Without it, null is returned and the chain moves on with nothing written.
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

public class GetBridgeListData extends AbstractCommand {
    
    private ApplicationObject appObject = null;
    
    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {
        String url         = SessionMemento.getURL((String[]) queryParams.get("url"));
        if ( url == null ) {
            url = SessionMemento.getLocalMimbPath();
        }            
        
        MimbServiceFacade importFacade = null;
        importFacade = sessionMemento.getImportFacade(url);
        
        ArrayList bridgeList = appObject.getFullBridgeList(url);
        if (bridgeList == null) {
            System.out.println(">>>>>>GetFullBridgeSpecs command was not called.");
            return null;
        }
        
        // The non-null string becomes the response body and ends the chain.
        return importFacade.getBridgeSpecsAsJson(bridgeList);
    }        
}
