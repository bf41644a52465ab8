package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.Mapping;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Answers the metamodel mapping between an import and an export bridge:
 * inner, outer, import-outer or export-outer.
 */
public class GetMappings extends AbstractCommand {

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {
        if (sessionMemento == null)
            return formatAsErrorMessageJSON(SessionMemento.getNullMessage());

        String importBridge = ((String[]) queryParams.get(Helper.KEY_TYPEOF_IMPORTBRIDGE))[0];
        String exportBridge = ((String[]) queryParams.get(Helper.KEY_TYPEOF_EXPORTBRIDGE))[0];
        String filter       = ((String[]) queryParams.get(Helper.KEY_TYPEOF_MAPPING_FILTER))[0];
        String url          = SessionMemento.getURL((String[]) queryParams.get(Helper.KEY_TYPEOF_URL));

        ArrayList mappings = null;
        try {
            mappings = sessionMemento.getImportFacade(url).getMappings(importBridge, exportBridge, filter);
        }
        catch (CommandFaultException e) {
            return formatAsErrorMessageJSON(e.getMessage());
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i < mappings.size(); i++) {
            sb.append( new JSONObject(mappings.get(i), Mapping.keys).toString() );
            sb.append((i < (mappings.size() - 1)) ? "," : "");
        }
        sb.append("]");

        return sb.toString();
    }
}
