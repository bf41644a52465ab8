/*
 * Wraps either a plain message or an underlying exception, and when an underlying exception is
 * held, stack printing and message lookup go to it, with an agent fault reporting its error
 * message.
 */
package MITI.web.MIMBWeb.exceptions;

import MITI.sf.client.axis.gen.MimbAgentFault;

public abstract class AbstractFaultException extends Exception {
	
  /**
   * Stays null for message-built instances, which then use the inherited message and trace.
   */
  private Exception rootException = null;
  
  public AbstractFaultException( String message ) {
  	super( message );
  }
  
  public AbstractFaultException( Exception rootException ) {
    this.rootException = rootException;
  }
  
  public void printStackTrace() {
    if( rootException != null ) rootException.printStackTrace();
    else super.printStackTrace();
  }
  
  public String getMessage() {
    if( rootException != null ) {
      if( rootException instanceof MimbAgentFault ) return ((MimbAgentFault) rootException).getErrorMessage();
      return rootException.getMessage();
    }
    
    return super.getMessage();
  }
  
}
