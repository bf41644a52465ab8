/*
 * Answers an AJAX-style request by running a command inside a commons-chain chain and writing its
 * text result to the response as text/javascript. execute reads the servlet request, the response,
 * the parameter map and the session's MEMENTO attribute, then calls preProcessCommand and
 * runCommand. Writing a non-null result, or the message of a CommandFaultException or
 * SessionTimeoutException, returns true, which stops the chain. A null result runs
 * postProcessCommand and returns false, so the next command runs. Subclasses pass data to later
 * commands through the chain context and build reply bodies with the two JSON helpers.
 */
package MITI.web.MIMBWeb.commands;

import MITI.web.MIMBWeb.LogMessage;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.SessionTimeoutException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.struts.chain.contexts.ServletActionContext;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public abstract class AbstractCommand implements Command {
    private final String KEY_ERROR_MSG = "errorMsg";
    /**
     * Holds the current request for each thread so that subclasses can reach it from runCommand,
     * whose signature carries only the parameters and the memento. execute sets it again on every
     * call.
     */
    protected ThreadLocal httpServletRequest = new ThreadLocal();
    
    public boolean execute(Context context) throws Exception {       
        ServletActionContext actionContext = (ServletActionContext)context;
        HttpServletRequest httpServletRequest = (HttpServletRequest)actionContext.getRequest();
        this.httpServletRequest.set(httpServletRequest);
        HttpServletResponse httpResponse = (HttpServletResponse)actionContext.getResponse();
        Map queryParams = httpServletRequest.getParameterMap();   
        // Set before any branch, so every body written here goes out as text/javascript, error
        // messages included.
        httpResponse.setContentType("text/javascript");

        // Null when the session has no MEMENTO attribute. It is passed to runCommand unchanged,
        // and each subclass checks it itself.
        SessionMemento sessionMemento = 
            (SessionMemento)httpServletRequest.getSession().getAttribute("MEMENTO");

        // hook to allow sub-classes to stub in some pre-processing
        preProcessCommand(context);
		
		try {
			String postProcessResult = runCommand(queryParams, sessionMemento);

			// A null result means there is nothing to write, and control falls through so the
			// chain continues.
			if (postProcessResult != null) {
				httpResponse.getWriter().println(postProcessResult);
				return true;
			}
		} catch (CommandFaultException e) {
			httpResponse.getWriter().println(e.getMessage());
			return true;
		} catch (SessionTimeoutException e) {
			httpResponse.getWriter().println(e.getMessage());
			return true;
		}
        
        // hook to allow sub-classes to stub in some post-processing
        postProcessCommand(context);
        
        // In commons-chain, false lets the chain go on to the next command.
        return false;
    }
    
    public abstract String runCommand(Map queryParams, SessionMemento sessionMemento) 
                            throws CommandFaultException, SessionTimeoutException;

    protected void preProcessCommand(Context context) { 
    }
    
    protected void postProcessCommand(Context context) { 
    }
    
    /**
     * Serializes one LogMessage through JSONObject using the property names in LogMessage.keys,
     * and wraps it in square brackets to make a one-element JSON array.
     */
    protected String formatAsLogMessageJSON(String log, String level) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("[");
        LogMessage logMessage = new LogMessage(level, log);        
        sb.append( new JSONObject(logMessage, LogMessage.keys).toString() );
        sb.append("]");
            
        return sb.toString();           
    }
    
    /**
     * Builds an object with the single key errorMsg and wraps it in parentheses, e.g.
     * ({"errorMsg":"x"}). If a JSONException occurs, only the stack trace is printed and the
     * result is "()".
     */
    protected String formatAsErrorMessageJSON(String errorMsg) {
        StringBuffer sb = new StringBuffer();
        
        sb.append("(");
        JSONStringer jb = new JSONStringer();
        try {
            jb.object();          
            jb.key(KEY_ERROR_MSG).value(errorMsg);
            jb.endObject();
            
            sb.append(jb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }  
        sb.append(")");
        
        return sb.toString();
    }    
}
