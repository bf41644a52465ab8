package MITI.web.MIMBWeb.exceptions;

/** The user's session has expired. */
public class SessionTimeoutException extends AbstractFaultException {
  
  public SessionTimeoutException( String message ) {
    super( message );
  }
  
}
