package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.LogMessage;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.PostProcessFaultException;
import MITI.web.MimbService.MimbServiceExportFacade;
import MITI.web.MimbService.MimbServiceFacade;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONObject;

/**
 * Answers the log of the running import or export from a line on.
 * When the run is complete, the import or export is finished: its
 * files are fetched into the temp directory of the application.
 */
public class GetLogMessages extends AbstractCommand {
    private ServletActionContext myContext = null;

    public void preProcessCommand(Context context) {
        myContext = (ServletActionContext)context;
    }

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {
        if (sessionMemento == null)
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");

        String url       = SessionMemento.getURL((String[]) queryParams.get(Helper.KEY_TYPEOF_URL));
        int startLine    = Integer.parseInt(((String[]) queryParams.get(Helper.KEY_NUMBER_OF_ROWS))[0]);
        String downloadPath = myContext.getContext().getRealPath("") + Helper.PATH_TEMP_DIR + File.separator;
        boolean isImport = Helper.isDirectionImport(queryParams.get(Helper.KEY_TYPEOF_BRIDGES));

        ArrayList messages = new ArrayList();
        try {
            MimbServiceFacade facade;
            if ( isImport ) {
                facade = sessionMemento.getImportFacade(url);
            } else if ( Helper.isDirectionExport(queryParams.get(Helper.KEY_TYPEOF_BRIDGES)) ) {
                facade = sessionMemento.getExportFacade(url);
            } else {
                throw new CommandFaultException("The direction specified in the request is no valid.");
            }

            if ( facade.getLogMessages(sessionMemento, startLine, messages) && !sessionMemento.isDoneProcessing() ) {
                sessionMemento.setDoneProcessing(true);
                if ( isImport ) {
                    ((MimbServiceImportFacade) facade).doneExecutingImport(sessionMemento, downloadPath);
                } else {
                    ((MimbServiceExportFacade) facade).doneExecutingExport(sessionMemento, downloadPath);
                }
                messages.add(new LogMessage("COMPLETED", "The " + (isImport ? "import" : "export") + " is complete."));
            }
        }
        catch (CommandFaultException e) {
            return formatAsLogMessageJSON(e.getMessage(), "SEVERE");
        }
        catch (PostProcessFaultException e) {
            return formatAsLogMessageJSON(e.getMessage(), "SEVERE");
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i < messages.size(); i++) {
            sb.append( new JSONObject(messages.get(i), LogMessage.keys).toString() );
            sb.append((i < (messages.size() - 1)) ? "," : "");
        }
        sb.append("]");

        return sb.toString();
    }
}
