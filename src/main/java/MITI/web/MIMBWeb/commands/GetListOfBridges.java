/*
 * Stores the bridge list for the requested direction and service url in the chain context under
 * "bridgeList". The list comes from the application object's cache for that direction, which is
 * filled from the session's facade on a miss. Returning null lets a later command such as
 * GetBridgeListJson render the list. A missing memento or an unknown direction returns a message
 * instead, which ends the chain.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

public class GetListOfBridges extends AbstractCommand {
    
    /**
     * The same key that GetBridgeListJson and FilterExportBridgeList read and write.
     */
    public static final String KEY_BRIDGELIST = "bridgeList";    
    
    private ApplicationObject appObject = null;
    private ThreadLocal myContext = new ThreadLocal();

    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
        myContext.set(context);
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {
        if (sessionMemento == null) {
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");
        }
        
        // Unlike GetFullBridgeSpecs, a null url is passed on as it is.
        String url         = SessionMemento.getURL((String[]) queryParams.get("url"));

        ArrayList bridgeList = null; 
        try {
            if ( Helper.isDirectionImport(queryParams.get("type")) ) {
                bridgeList = appObject.getImportBridgeList(url);
                if ( bridgeList == null) {
                    // The fetched list is stored in the application object, so later requests for
                    // this url skip the facade.
                    bridgeList = sessionMemento.getImportFacade(url).getListOfBridges();
                       
                    appObject.setImportBridgeList(url, bridgeList);
                }
            } else if ( Helper.isDirectionExport(queryParams.get("type")) ) {
                bridgeList = appObject.getExportBridgeList(url);
                if ( bridgeList == null ) {                
                    bridgeList = sessionMemento.getExportFacade(url).getListOfBridges();
                
                    // set bridge list in app object
                    appObject.setExportBridgeList(url, bridgeList);
                }
            }
            else {
                // Caught just below and returned as the errorMsg reply.
                throw new CommandFaultException("The direction specified in the request is no valid.");
            }
        } catch (CommandFaultException e) {
            e.printStackTrace();
            return formatAsErrorMessageJSON(e.getMessage());
        }            
        
        ((Context) myContext.get()).put(KEY_BRIDGELIST, bridgeList);
             
        return null;
    }        
}
