/*
 * Answers with a parenthesized JSON object describing the request's environment. It holds the
 * client address, the local MIMB service url from the action servlet's miti.localtomcat.url init
 * parameter, this server's address, and the session's exportOnly attribute. AbstractCommand then
 * writes the object and ends the chain.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONException;
import org.json.JSONStringer;

public class GetEnvironInfo extends AbstractCommand {
    // JSON Object key names
    public static final String KEY_LOCAL_MACHINE = "localMachine";
    public static final String KEY_MIMBSERVICE_URL = "mimbserviceUrl";
    public static final String KEY_HOST_MACHINE = "hostMachine";  
    
    /**
     * Set in preProcessCommand and read in runCommand to reach the servlet's init parameter.
     */
    private ServletActionContext myContext = null;

    public void preProcessCommand(Context context) {
        myContext = (ServletActionContext)context;
    }
    
    public String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException {        
        StringBuffer sb = new StringBuffer();
        
        sb.append("(");
        JSONStringer jb = new JSONStringer();
        try {
            jb.object();
            
            // address of the machine running this server
            String hostAddress = InetAddress.getLocalHost().getHostAddress();  
            // address of the client that sent the request
            jb.key(KEY_LOCAL_MACHINE).value( ((HttpServletRequest) httpServletRequest.get()).getRemoteAddr());
            String localMimbUrl = myContext.getActionServlet().getInitParameter("miti.localtomcat.url");
            jb.key(KEY_MIMBSERVICE_URL).value( localMimbUrl );
            jb.key(KEY_HOST_MACHINE).value(hostAddress);
            // Written as whatever value the session holds, and a missing attribute becomes JSON
            // null.
            jb.key("exportOnly").value( ((HttpServletRequest) httpServletRequest.get()).getSession().getAttribute("exportOnly") );
            jb.endObject();
            
            sb.append(jb.toString());
        } catch (JSONException e) {
            // On a JSON error the partial object is dropped, and the reply is just "()".
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // An unknown local host returns the errorMsg form instead.
            return formatAsErrorMessageJSON(e.getMessage());
        }
        sb.append(")");
        
        return sb.toString();
    }        
}
