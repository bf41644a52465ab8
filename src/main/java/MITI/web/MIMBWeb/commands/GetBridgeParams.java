/*
 * Returns the parameter options of one bridge, for the requested direction, as a JSON array. Raw
 * bridge parameters are cached in the application object under url plus bridgeId. They are fetched
 * from the session's import or export facade on a cache miss or when caching is turned off, and
 * are then turned into options through the same facade. Errors, a missing memento and an unknown
 * direction included, come back in the parenthesized errorMsg form.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.BridgeParameterInfo;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONObject;

public class GetBridgeParams extends AbstractCommand {
    private ApplicationObject appObject = null;

    public void preProcessCommand(Context context) {
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }

    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                             throws CommandFaultException {        
        if (sessionMemento == null) {
            return formatAsErrorMessageJSON(SessionMemento.getNullMessage());
        }
        String bridgeName      = ((String[])queryParams.get("bridgeId"))[0];
        String url             = SessionMemento.getURL((String[]) queryParams.get("url"));
        
        // Caching stays on unless the cache parameter is sent. When it is, its first value
        // decides, and Boolean.parseBoolean treats anything other than "true", in any case, as
        // false.
        boolean useCache = true;
        String useCacheString[] = (String[]) queryParams.get(Helper.KEY_TYPEOF_CACHE);
        if ( useCacheString != null ) {
            useCache = Boolean.parseBoolean( useCacheString[0] );
        }
        
        ArrayList params =  null;
        try {
            if ( Helper.isDirectionImport(queryParams.get("type")) ) {
                // The key is a plain concatenation, e.g. url "A" and bridge "B" give "AB".
                Object importParams = appObject.getBridgeImportParams(url + bridgeName);                
                if ( (importParams == null) || !useCache) {
                    // A refetch also overwrites the cached value, so a no-cache request refreshes
                    // it for later requests.
                    importParams = sessionMemento.getImportFacade(url).getBridgeParameters(bridgeName, sessionMemento);
                    appObject.setBridgeImportParams(url + bridgeName, importParams);
                }
            	params = sessionMemento.getImportFacade(url).getBridgeOptions(importParams, sessionMemento);
            
            }
            else if ( Helper.isDirectionExport(queryParams.get("type")) ) {
                Object exportParams = appObject.getBridgeExportParams(url + bridgeName);
                if ( (exportParams == null) || !useCache) {
                    exportParams  = sessionMemento.getExportFacade(url).getBridgeParameters(bridgeName, sessionMemento);
                    appObject.setBridgeExportParams(url + bridgeName, exportParams);
                }
            	params = sessionMemento.getExportFacade(url).getBridgeOptions(exportParams, sessionMemento);
            }
            else {
                // Thrown inside the try, so the catch below turns it into the errorMsg reply.
                throw new CommandFaultException( "The direction specified in the request is no valid.");
            }
        } 
        catch (CommandFaultException e) {
            return formatAsErrorMessageJSON(e.getMessage());
        }
        catch (IllegalArgumentException e) {
            return formatAsErrorMessageJSON(e.getMessage());
        }
    
        StringBuffer sb = new StringBuffer();
        JSONObject jObj = null;
        sb.append("[");
        // Each option is serialized through the BridgeParameterInfo.keys property names.
        for (int i=0; i < params.size(); i++) {               
            jObj = new JSONObject(params.get(i), BridgeParameterInfo.keys);
            sb.append( jObj.toString() );
            sb.append((i < (params.size() - 1)) ? "," : "");
        }
        sb.append("]");
            
        return sb.toString();
    }
}
