package MITI.web.MIMBWeb.exceptions;

/** Fault while preparing the files of a bridge run. */
public class PreProcessFaultException extends AbstractFaultException {
  
  public PreProcessFaultException( Exception rootException ) {
    super( rootException );
  }
  
}
