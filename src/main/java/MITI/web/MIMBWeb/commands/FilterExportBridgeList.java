/*
 * Runs after an import bridge has been chosen, and stores under "bridgeList" in the chain context
 * the bridges that can also export, as BridgeInfo items for a later command to render. The only
 * non-null return is the SEVERE message for a missing memento; in every other case the chain
 * continues. The context is left untouched in these cases: an import request, no chosen import
 * bridge, a bridge that is not multi-directional, or a bridge whose id starts with
 * MetaIntegrationXml.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.ApplicationObject;
import MITI.web.MIMBWeb.BridgeInfo;
import MITI.web.MIMBWeb.BridgeListData;
import MITI.web.MIMBWeb.Helper;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;

/**
 * Filter to return only exportable bridges (Multi-Directional)
 *
 */
public class FilterExportBridgeList extends AbstractCommand {
        
    /**
     * Holds the context for each thread so that runCommand, which receives only the parameters and
     * the memento, can write into the current request's context.
     */
    private ThreadLocal myContext = new ThreadLocal();
    private ApplicationObject appObject = null;
    
    public void preProcessCommand(Context context) {
        myContext.set(context);
        ServletActionContext actionContext = (ServletActionContext)context;
        Map applicationScope = actionContext.getApplicationScope();
        appObject = (ApplicationObject)applicationScope.get(Helper._APPLICATION_OBJECT);
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {
        if (sessionMemento == null) {
            return formatAsLogMessageJSON(SessionMemento.getNullMessage(), "SEVERE");
        }
        else if (Helper.isDirectionImport(queryParams.get("type")) ) {
            return null;
        }
        
        BridgeListData importBridge = sessionMemento.getImportBridge();
        if ( importBridge == null ) {
            return null;
        }
        else if ( Boolean.FALSE.toString().equalsIgnoreCase(importBridge.mult) ) {
            return null;
        }
        else if ( importBridge.id.startsWith("MetaIntegrationXml") ) {
            return null;
        }
        
        String url         = SessionMemento.getURL((String[]) queryParams.get("url"));
        
        List bridgeList = appObject.getFullBridgeList(url);
        if (bridgeList == null) {
            System.out.println(">>>>>>GetFullBridgeSpecs command was not called.");
            return null;
        }
        
        // clean out all things not multi-directional
        ArrayList multiBridges = new ArrayList();
        for (int i=0; i < bridgeList.size(); i++) {
            BridgeListData bridgeData = (BridgeListData) bridgeList.get(i);
            // This test is case-sensitive, so only exactly "False" is dropped; e.g. mult "false"
            // passes. Bridges whose dir is "IMPORT" are dropped as well.
            if ( !"False".equals(bridgeData.mult) && !"IMPORT".equals(bridgeData.dir) ) {
                multiBridges.add( new BridgeInfo(bridgeData.id, bridgeData.name, null) );
            }
        }        
        
        
        // add results to the context to be available to the next command
        ((Context) myContext.get()).put("bridgeList", multiBridges);
        
        return null;
    }        
}
