/*
 * Renders the "bridgeList" context entry, stored by an earlier command, as a JSON array sorted by
 * bridge name. Each element is serialized through the BridgeInfo.keys property names; e.g. two
 * bridges give [{...},{...}], and an empty list gives [].
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.BridgeInfo;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class GetBridgeListJson extends AbstractCommand {    
    private ThreadLocal myContext = new ThreadLocal();

    public void preProcessCommand(Context context) {
        myContext.set(context);
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {
        List bridgeList = (List) ((Context) myContext.get()).get("bridgeList");
        if (bridgeList == null) {
            System.out.println(">>>>>>GetListOfBridges command was not called.");
            return null;
        }
        
        // sort a copy: the list is shared by the requests running at once
        bridgeList = new ArrayList(bridgeList);
        Collections.sort( bridgeList, new BridgeNameComparator());
        
        StringBuffer sb = new StringBuffer();
        
        JSONObject jObj = null;
        sb.append("[");
        for (int i=0; i < bridgeList.size(); i++) {
        
            jObj = new JSONObject(bridgeList.get(i), BridgeInfo.keys);
            sb.append( jObj.toString() );
            // Adds a comma after every element except the last.
            sb.append((i < (bridgeList.size() - 1)) ? "," : "");
        }
        sb.append("]");
            
        return sb.toString();       
    }        
    
    /**
     * Orders by String.compareTo on name, which is case-sensitive, so uppercase initials sort
     * before lowercase ones. Elements must be BridgeInfo, or the cast throws.
     */
    class BridgeNameComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return ((BridgeInfo) o1).name.compareTo( ((BridgeInfo) o2).name );
        }
    }
}
