package MITI.web.MIMBWeb.exceptions;

/** Fault of a command, answered to the user. */
public class CommandFaultException extends AbstractFaultException {
  
  public CommandFaultException( String message ) {
    super( message );
  }
  
  public CommandFaultException( Exception rootException ) {
    super( rootException );
  }
  
}
