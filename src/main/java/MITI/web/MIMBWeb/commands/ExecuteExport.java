package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.PreProcessFaultException;
import MITI.web.MimbService.MimbServiceExportFacade;

import java.util.Map;

/**
 * Starts an export bridge run from the imported XML file.
 */
public class ExecuteExport extends AbstractCommand {    

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {    
        String bridgeName      = ((String[])queryParams.get(Helper.KEY_ID_BRIDGE))[0];
        String url             = SessionMemento.getURL((String[])queryParams.get(Helper.KEY_TYPEOF_URL));
        boolean saveOutputToServer = ((String[])queryParams.get(Helper.KEY_TYPEOF_LOCALFILE))[0].equals("true");
        boolean storeFilesInRemoteTempDir = ((String[])queryParams.get(Helper.KEY_TYPEOF_DOWNLOADFILE))[0].equals("true");
        
        if (sessionMemento == null)
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");
      
        // reset lock to false for next time the process finishes
        sessionMemento.setDoneProcessing(false);        
        
        try {
            MimbServiceExportFacade exportFacade = sessionMemento.getExportFacade(url);
            exportFacade.executeExportOperation(bridgeName, queryParams, 
                                                saveOutputToServer, storeFilesInRemoteTempDir, false, sessionMemento);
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
        
        return formatAsLogMessageJSON("**************************Sent request to export.**************************", //$NON-NLS-1$
                                                                   "INFO"); //$NON-NLS-1$
    }
}
