package MITI.web.MIMBWeb.exceptions;

/** A facade cannot reach the MIMB WebServices. */
public class FacadeFaultException extends AbstractFaultException {
  
  public FacadeFaultException() {
    super( "Unable to connect to the MIMB WebServices." );
  }
  
}
