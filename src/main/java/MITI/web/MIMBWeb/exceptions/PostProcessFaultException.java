package MITI.web.MIMBWeb.exceptions;

/** Fault while fetching or cleaning up the files of a bridge run. */
public class PostProcessFaultException extends AbstractFaultException {
  
  public PostProcessFaultException( Exception rootException ) {
    super( rootException );
  }
  
}
