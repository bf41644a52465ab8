/*
 * Drives an export run through a remote MIMB agent. The constructor binds a driver for the export
 * direction. executeExportOperation builds the import list from the session's temporary XML file
 * and the export list from the cached bridge parameters and the user's edits, and may preprocess
 * file parameters on the agent. It then starts the run and records the process id, log handle and
 * options in the session memento. doneExecutingExport must come after a started run: it deletes
 * the agent log, cleans up import temp files and fetches export outputs, with the memento as the
 * only state shared between the two calls.
 */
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
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

public class MimbServiceExportFacade extends MimbServiceFacade {

  public MimbServiceExportFacade( String mimbPath ) throws FacadeFaultException {
    direction = _EXPORT;

    // Each connection failure is rethrown as a facade fault built with no argument, so the caught
    // exception is not passed on.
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
  
  /**
   * Replaces path and driver together; the license token is null here and is passed as is to
   * startMimb.
   */
  private void init( String currentMimbPath ) throws MalformedURLException, IOException, ServiceException {
      this.currentMimbPath = currentMimbPath;
      mimbDriver = new MimbDriver( DirectionType.EXPORT, currentMimbPath );
      oemLicenseToken = null;
  }

  /**
   * Preprocesses the input and starts the bridge run.
   */
  public void executeExportOperation( String exportBridgeName,
                                      Map bridgeParameterValues,
                                      boolean saveOutputToServer,
                                      boolean storeFilesInRemoteTempDir,
                                      boolean silenceOutputDataFileParameters,
                                      SessionMemento memento )
  throws CommandFaultException, PreProcessFaultException {

    /*
     * compose input xmi file list
     */

    final String tempXmiFilePath = memento.getTempXmiFilePath();
    // The imported XML must already be recorded in the memento, since it is the only input for the
    // import side of the run.
    if( tempXmiFilePath == null ) throw new CommandFaultException( "Cannot find the imported XML file." );
    final ArrayList xmiFileList = new ArrayList();
    // A single file entry labelled File holds the temp XML path and is the whole parameter list
    // for the XMI import bridge.
    xmiFileList.add( new BridgeFileParameterInfo( "File",
                                                  "File",
                                                  tempXmiFilePath,
                                                  false, true ) );


    /*
     * Compose bridge parameter list
     */

    final ArrayList bridgeParameterList = new ArrayList();
    // Each cached export parameter becomes exactly one entry in the list, in the same order.
    final GetBridgeInformationResponseBridgeParameter[] gbibparr = memento.getExportBridgeParameters();
    for( int i = 0; i < gbibparr.length; i ++ ) {
      final GetBridgeInformationResponseBridgeParameter gbibp = gbibparr[ i ];
      final BridgeParameterInfo bridgeParameterInfo;

      // File and directory parameters get a file info whose flags follow the open mode; a DEFAULT
      // mode leaves writing on and reading off.
      if( TypeType.FILE.equals( gbibp.getType() ) || TypeType.DIRECTORY.equals( gbibp.getType() ) ) {
        final BridgeFileParameterInfo b = new BridgeFileParameterInfo();

        b.isForWriting = true;
        // For example, mode READ gives writing false and reading true, while READWRITE sets both
        // true.
        if( !OpenModeType.DEFAULT.equals( gbibp.getOpenMode() ) )
        b.isForWriting = OpenModeType.WRITE.equals( gbibp.getOpenMode() ) || OpenModeType.READWRITE.equals( gbibp.getOpenMode() );
        b.isForReading = false;
        if( !OpenModeType.DEFAULT.equals( gbibp.getOpenMode() ) )
        b.isForReading = OpenModeType.READ.equals( gbibp.getOpenMode() ) || OpenModeType.READWRITE.equals( gbibp.getOpenMode() );

        bridgeParameterInfo = b;
      }
      else {
        bridgeParameterInfo = new BridgeParameterInfo();
      }      

      bridgeParameterInfo.paramId = gbibp.getBridgeParameterIdentifier();
      bridgeParameterInfo.type = getBridgeParamInfoType( gbibp.getType() );
      // The map holds string arrays keyed by parameter id and only the first element is used; one
      // parameter missing from the map aborts the whole export.
      final String[] editedValue = (String [])bridgeParameterValues.get( bridgeParameterInfo.paramId ); 
      if( editedValue == null ) throw new CommandFaultException( "Edited value not found!" );
      bridgeParameterInfo.value = editedValue[ 0 ];
      // value may later be replaced by a temp name or remote path, while originalValue keeps the
      // text the user entered.
      bridgeParameterInfo.originalValue = editedValue[ 0 ];

      if( TypeType.FILE.equals( gbibp.getType() ) || TypeType.DIRECTORY.equals( gbibp.getType() ) ) {
          // The literal text null, not a null reference, marks an unset path; with extension xml,
          // for example, it becomes temp.xml from the first listed extension.
          if( bridgeParameterInfo.getValue().equals( "null" ) ) {
              String[] extensions = gbibp.getFileExtension();
              if( extensions == null ) {
                // Without extensions the value stays as the text null and the parameter is still
                // added to the list.
                System.out.println("There are no extensions for this file! - " + bridgeParameterInfo.paramId);
              }
              else{
                bridgeParameterInfo.value = "temp." + gbibp.getFileExtension()[0];
              }
          }
      }

      bridgeParameterList.add( bridgeParameterInfo );
    }

    /*
     * Preprocess the import (XMI) and the export scratch file parameters
     */

    if( saveOutputToServer || storeFilesInRemoteTempDir ) {
      try {
        // With silenced output parameters the export list is left untouched and only the XMI input
        // is preprocessed.
        if( !silenceOutputDataFileParameters )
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
    }

    /*
     * Run the export
     */
    
    final RunMimbType runMimbType = new RunMimbType();
    runMimbType.setUserIdentity( memento.getUserIdentity() );

    //import
    final BridgeRunConfigurationType importBridgeConfig = new BridgeRunConfigurationType();
    final BridgeRunConfigurationType exportBridgeConfig = new BridgeRunConfigurationType();
    // The import side always uses the XMI reader id with the temp XML list, while the export side
    // uses the chosen bridge name with the edited list.
    initBridgeConfig( importBridgeConfig, ID_MIRXMI, true, xmiFileList );
    runMimbType.set_import( importBridgeConfig);
    //export
    initBridgeConfig( exportBridgeConfig, exportBridgeName, false, bridgeParameterList );
    runMimbType.setExport( exportBridgeConfig );

    // Validation is switched off for every run started here.
    runMimbType.setValidationLevel( ValidationLevelType.fromString( "NONE" ) );

	try {
      // The run is only started here; its outputs are gathered later by doneExecutingExport from
      // what is stored in the memento below.
      final StartMimbResponse startMimbResponse = mimbDriver.getMimb().startMimb( new StartMimbRequest( runMimbType ), oemLicenseToken );
	
      // Options are stored only when preprocessing ran, so postprocessing later works on the same
      // lists; a null entry makes doneExecutingExport skip that step.
      if( saveOutputToServer || storeFilesInRemoteTempDir ) {
        memento.setDownloadScenaratio( storeFilesInRemoteTempDir );
        // Silenced output parameters were never preprocessed, so they are not stored and nothing
        // is fetched back for them.
        memento.setExportBridgeOptions( !silenceOutputDataFileParameters ? bridgeParameterList : null );
        memento.setImportXmiOptions( xmiFileList );
      }
      else {
        memento.setExportBridgeOptions( null );
        memento.setImportXmiOptions( null );
      }

      // The log handle is kept so doneExecutingExport can delete the agent log.
      memento.setMimbProcessId( startMimbResponse.getMimbProcessId() );
      memento.setMimbLogFileHandle( startMimbResponse.getLogFileHandle() );		
    } catch (RemoteException e) {
    	throw new CommandFaultException(e);
    } catch (ServiceException e) {
    	throw new CommandFaultException(e);
    }

  }


  /*
   * Cache the export bridge parameters in the session memento.
   */

  protected void cacheBridgeParameters( SessionMemento memento, GetBridgeInformationResponseBridgeParameter[] bridgeParamArr ) {
    memento.storeExportBridgeParameters( bridgeParamArr );
  }

  /*
   * Cleans up after the bridge has been run. This is where the scratch files are imported back
   */

  public void doneExecutingExport( SessionMemento memento, String downloadPath )
  throws CommandFaultException, PostProcessFaultException {
    /*
     * Delete agent log file
     */
    try {
       // Log deletion comes first and any failure aborts before temp files are touched, leaving
       // the stored options in place.
       mimbDriver.getLog().deleteLogFile( new DeleteLogFileRequest( memento.getMimbLogFileHandle() ) );
    }
    catch( MimbAgentFault e ) {
    	e.printStackTrace();
    	throw new CommandFaultException( e );

    }
    catch( RemoteException e ) {
        e.printStackTrace();
        throw new CommandFaultException( e );

    }
    catch( ServiceException e ) {
        e.printStackTrace();
        throw new CommandFaultException( e );

    }

      
    // Cleared up front so a failed run or one without the download scenario leaves no files from
    // an earlier export.
    memento.setDownloadedFiles( null );

    /*
     * Cleanup the import temp files
     */

    if( memento.getImportXmiOptions() != null ) try {
        // Import temp files are postprocessed with no download path, so nothing from the XML input
        // is brought back.
        postProcessFileOptions( mimbDriver, memento.getImportXmiOptions(), null, false );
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
        // Cleared even on failure, so a repeated call will not process the same import files
        // again.
        memento.setImportXmiOptions( null );
    }

    /*
     * Get temp files of export scratch data (e.g. XML) from the agent
     */
    if( memento.getExportBridgeOptions() != null ) try {

        // Export outputs are postprocessed into downloadPath, and the result is kept in the
        // memento only in the download scenario set from storeFilesInRemoteTempDir.
        DownloadFileStuff downloadFileStuff = postProcessFileOptions( mimbDriver, memento.getExportBridgeOptions(), downloadPath, true );
        if( memento.isDownloadScenaratio() )
        memento.setDownloadedFiles( downloadFileStuff );

    }
    catch( MimbErrorResponse agentErrorResponse ) {
        agentErrorResponse.printStackTrace();
        throw new PostProcessFaultException( agentErrorResponse );    }
    catch( MimbAgentFault agentFaultException ) {
        agentFaultException.printStackTrace();
        throw new PostProcessFaultException( agentFaultException );    }
    catch( ServiceException e ) {
        e.printStackTrace();
        throw new PostProcessFaultException( e );    }
    catch( IOException e ) {
        e.printStackTrace();
        throw new PostProcessFaultException( e );    }
    finally {
        // Cleared in every case, so these outputs are postprocessed at most once per run.
        memento.setExportBridgeOptions( null );
    }
  }
}
