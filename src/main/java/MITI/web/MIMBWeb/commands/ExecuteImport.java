/*
 * Starts an import with the bridge named by bridgeId through the session's import facade. It then
 * records that bridge's entry from the cached full list on the session memento, where
 * FilterExportBridgeList later reads it. Parameters are read before the memento check, so every
 * parameter read with [0] must be present in the request. Failures come back as a one-element
 * SEVERE log array. Success returns an INFO log array, which AbstractCommand writes, ending the
 * chain.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.BridgeListData;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.PreProcessFaultException;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

public class ExecuteImport extends AbstractCommand {    
    /**
     * Loaded from application scope in preProcessCommand, which AbstractCommand calls before
     * runCommand.
     */
    private ApplicationObject appObject = null;

    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {    
        // getParameterMap gives an array for each name, and only the first value is used.
        String bridgeName      = ((String[])queryParams.get("bridgeId"))[0];
        String url             = SessionMemento.getURL((String[])queryParams.get("url"));
        // Only the exact, case-sensitive string "true" counts; any other value is false.
        boolean isRemoteLocation = ((String[])queryParams.get("remoteLocation"))[0].equals("true");
        boolean isLocalFile = ((String[])queryParams.get(Helper.KEY_TYPEOF_LOCALFILE))[0].equals("true");
        String checkMode = ((String[])queryParams.get(Helper.KEY_TYPEOF_VALIDATIONCHECK))[0];
        
        if (sessionMemento == null)
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");
      
        // reset lock to false for next time the process finishes
        sessionMemento.setDoneProcessing(false);        
        
//      All the hard work of getting all the parameters is done by each bridge
        try {
        	MimbServiceImportFacade importFacade = sessionMemento.getImportFacade(url);
        	// The facade receives the whole parameter map, so each bridge picks out its own
        	// options.
        	importFacade.executeImportOperation(bridgeName, queryParams, 
        					       isRemoteLocation, isLocalFile, checkMode, sessionMemento);
        } 
        // if there was a problem, then return to the user
        catch (CommandFaultException e) {
            return formatAsLogMessageJSON(e.getMessage(), "SEVERE");
        }
        catch (IllegalArgumentException e) {
        	return formatAsLogMessageJSON(e.getMessage(), "SEVERE");
        }
        catch (PreProcessFaultException e) {
        	return formatAsLogMessageJSON(e.getMessage(), "SEVERE");
        }
        
        // Reached only when the import call raised none of the caught exceptions. The bridge is
        // looked up by id in the full list cached for this url. If the list is null or no id
        // matches, the memento's import bridge is left as it was.
        ArrayList bridgeList = appObject.getFullBridgeList(url);
        for (int i=0; bridgeList != null && i < bridgeList.size(); i++) {
            BridgeListData bridge = (BridgeListData) bridgeList.get(i);
            if ( bridge.id.equals(bridgeName) ) {
                sessionMemento.setImportBridge(bridge);
                break;
            }
        }
        
        return formatAsLogMessageJSON("**************************Sent request to import.**************************", //$NON-NLS-1$
                                                                   "INFO"); //$NON-NLS-1$
    }
}
