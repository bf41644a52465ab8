package MITI.web.MimbService;

import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.DeleteLogFileRequest;
import MITI.sf.client.axis.gen.DirectionType;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.RunMimbType;
import MITI.sf.client.axis.gen.StartMimbRequest;
import MITI.sf.client.axis.gen.StartMimbResponse;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.ValidationLevelType;
import MITI.web.MIMBWeb.BridgeFileParameterInfo;
import MITI.web.MIMBWeb.BridgeParameterInfo;
import MITI.web.MIMBWeb.DownloadFileStuff;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;
import MITI.web.MIMBWeb.exceptions.FacadeFaultException;
import MITI.web.MIMBWeb.exceptions.PostProcessFaultException;
import MITI.web.MIMBWeb.exceptions.PreProcessFaultException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.rpc.ServiceException;

public class MimbServiceImportFacade extends MimbServiceFacade {

  public MimbServiceImportFacade( String mimbPath ) throws FacadeFaultException {
    direction = _IMPORT;

    try {     
      init( mimbPath );
    }
    catch( MalformedURLException e ) {
      throw new FacadeFaultException();
    }
    catch( IOException e ) {
      throw new FacadeFaultException();
    }
    catch( ServiceException e ) {
      throw new FacadeFaultException();
    }
  }
  
  private void init( String currentMimbPath ) throws MalformedURLException, IOException, ServiceException {
      this.currentMimbPath = currentMimbPath;
      mimbDriver = new MimbDriver( DirectionType.IMPORT, currentMimbPath );
      oemLicenseToken = null;
  }

  /**
   * Preprocesses the input and starts the bridge run into the interchange XML file.
   */
  public void executeImportOperation( String importBridgeName,
                                      Map bridgeParameterValues,
                                      boolean isRemoteLocation,
                                      boolean isLocalFile,
                                      String checkMode,
                                      SessionMemento memento )
  throws CommandFaultException, PreProcessFaultException {

    /*
     * compose output xmi file list
     */

    final ArrayList xmiFileList = new ArrayList();
    xmiFileList.add( new BridgeFileParameterInfo( "File",
                                                  "File",
                                                  _NULL_FILENAME,
                                                  true, false ) );

    /*
     * Compose bridge parameter list
     */

    final ArrayList bridgeParameterList = new ArrayList();
    final GetBridgeInformationResponseBridgeParameter[] gbibparr = memento.getImportBridgeParameters();
    for( int i = 0; i < gbibparr.length; i ++ ) {
      final GetBridgeInformationResponseBridgeParameter gbibp = gbibparr[ i ];
      final BridgeParameterInfo bridgeParameterInfo;

      if( TypeType.FILE.equals( gbibp.getType() ) || TypeType.DIRECTORY.equals( gbibp.getType() ) ) {
        final BridgeFileParameterInfo b = new BridgeFileParameterInfo();

        b.isForReading = true;
        if( !OpenModeType.DEFAULT.equals( gbibp.getOpenMode() ) )
        b.isForReading = OpenModeType.READ.equals( gbibp.getOpenMode() ) || OpenModeType.READWRITE.equals( gbibp.getOpenMode() );
        b.isForWriting = false;
        if( !OpenModeType.DEFAULT.equals( gbibp.getOpenMode() ) )
        b.isForWriting = OpenModeType.WRITE.equals( gbibp.getOpenMode() ) || OpenModeType.READWRITE.equals( gbibp.getOpenMode() );

        bridgeParameterInfo = b;
      }
      else {
        bridgeParameterInfo = new BridgeParameterInfo();
      }      

      bridgeParameterInfo.paramId = gbibp.getBridgeParameterIdentifier();
      bridgeParameterInfo.type = getBridgeParamInfoType( gbibp.getType() );
      final String[] editedValue = (String [])bridgeParameterValues.get( bridgeParameterInfo.paramId ); 
      if( editedValue == null ) throw new CommandFaultException( "Edited value not found!" );
      bridgeParameterInfo.value = editedValue[ 0 ];
      bridgeParameterInfo.originalValue = editedValue[ 0 ];

      bridgeParameterList.add( bridgeParameterInfo );
    }

    /*
     * Upload the input files staged on this server; create the agent's temp file of the XML file
     */

    final boolean uploadInput = isLocalFile && !isRemoteLocation;
    try {
      if( uploadInput )
      preProcessFileOptions( mimbDriver, bridgeParameterList );
      preProcessFileOptions( mimbDriver, xmiFileList );
    }
    catch( MimbErrorResponse agentErrorResponse ) {
        agentErrorResponse.printStackTrace();
        throw new PreProcessFaultException( agentErrorResponse );
    }
    catch( MimbAgentFault agentFaultException ) {
        agentFaultException.printStackTrace();
        throw new PreProcessFaultException( agentFaultException );
    }
    catch( ServiceException e ) {
        e.printStackTrace();
        throw new PreProcessFaultException( e );
    }
    catch( IOException e ) {
        e.printStackTrace();
        throw new PreProcessFaultException( e );
    }

    /*
     * Run the import
     */
    
    final RunMimbType runMimbType = new RunMimbType();
    runMimbType.setUserIdentity( memento.getUserIdentity() );

    //import
    final BridgeRunConfigurationType importBridgeConfig = new BridgeRunConfigurationType();
    final BridgeRunConfigurationType exportBridgeConfig = new BridgeRunConfigurationType();
    initBridgeConfig( importBridgeConfig, importBridgeName, false, bridgeParameterList );
    runMimbType.set_import( importBridgeConfig );
    //export
    initBridgeConfig( exportBridgeConfig, ID_MIRXMI, true, xmiFileList );
    runMimbType.setExport( exportBridgeConfig );

    runMimbType.setValidationLevel( ValidationLevelType.fromString( checkMode ) );

    try {
      final StartMimbResponse startMimbResponse = mimbDriver.getMimb().startMimb( new StartMimbRequest( runMimbType ), oemLicenseToken );

      memento.setImportBridgeOptions( uploadInput ? bridgeParameterList : null );
      memento.setExportXmiOptions( xmiFileList );
      memento.setMimbProcessId( startMimbResponse.getMimbProcessId() );
      memento.setMimbLogFileHandle( startMimbResponse.getLogFileHandle() );
    } catch (RemoteException e) {
    	throw new CommandFaultException(e);
    } catch (ServiceException e) {
    	throw new CommandFaultException(e);
    }
  }


  /*
   * Cache the import bridge parameters in the session memento.
   */

  protected void cacheBridgeParameters( SessionMemento memento, GetBridgeInformationResponseBridgeParameter[] bridgeParamArr ) {
    memento.storeImportBridgeParameters( bridgeParamArr );
  }

  /*
   * Cleans up after the bridge has been run. This is where the XML file is fetched for the export
   */

  public void doneExecutingImport( SessionMemento memento, String downloadPath )
  throws CommandFaultException, PostProcessFaultException {
    /*
     * Delete agent log file
     */
    try {
       mimbDriver.getLog().deleteLogFile( new DeleteLogFileRequest( memento.getMimbLogFileHandle() ) );
    }
    catch( RemoteException e ) {
        e.printStackTrace();
        throw new CommandFaultException( e );
    }
    catch( ServiceException e ) {
        e.printStackTrace();
        throw new CommandFaultException( e );
    }

    try {
      /*
       * Cleanup the uploaded input temp files
       */
      if( memento.getImportBridgeOptions() != null )
      postProcessFileOptions( mimbDriver, memento.getImportBridgeOptions(), null, false );

      /*
       * Get the XML file from the agent
       */
      if( memento.getExportXmiOptions() != null ) {
        DownloadFileStuff downloadFileStuff = postProcessFileOptions( mimbDriver, memento.getExportXmiOptions(), downloadPath, true );
        if( downloadFileStuff != null )
        memento.setTmpXmiFilePath( (String) downloadFileStuff.getFileList().get( 0 ) );
      }
    }
    catch( MimbErrorResponse agentErrorResponse ) {
        agentErrorResponse.printStackTrace();
        throw new PostProcessFaultException( agentErrorResponse );
    }
    catch( MimbAgentFault agentFaultException ) {
        agentFaultException.printStackTrace();
        throw new PostProcessFaultException( agentFaultException );
    }
    catch( ServiceException e ) {
        e.printStackTrace();
        throw new PostProcessFaultException( e );
    }
    catch( IOException e ) {
        e.printStackTrace();
        throw new PostProcessFaultException( e );
    }
    finally {
        memento.setImportBridgeOptions( null );
        memento.setExportXmiOptions( null );
    }
  }
}
