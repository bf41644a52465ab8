/*
 * Moves bridge file parameters onto a remote agent. Each create helper asks the agent for a
 * temporary file or directory, keeps the user's path as the original name and rewrites the
 * parameter's value and handle to the remote ones. The upload helpers call the create step first
 * and then copy the local file or directory contents into that remote entry.
 */
package MITI.web.MimbService;

import MITI.sf.client.axis.MimbUtil;
import MITI.sf.client.axis.gen.GenerateTemporaryDirectoryResponse;
import MITI.sf.client.axis.gen.GenerateTemporaryFileResponse;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.web.MIMBWeb.BridgeFileParameterInfo;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

public class RemoteMIMBHelper {
	public static final void createTempFile( MimbDriver mimbDriver, BridgeFileParameterInfo param )
	throws RemoteException, MimbErrorResponse, MimbAgentFault, ServiceException {
	// The current value goes to the agent call before it is overwritten with the remote path, so
	// the original name must be saved from it first.
	final GenerateTemporaryFileResponse tempFileResponse = MimbUtil.createTempFile( mimbDriver, null, param.getValue() );
	param.setOriginalFileName( param.getValue() );
	param.setValue( tempFileResponse.getFilePath() );
	param.setRemoteFileHandle( tempFileResponse.getFileHandle() );
	}
	public static final void createTempDir( MimbDriver mimbDriver, BridgeFileParameterInfo param )
	throws RemoteException, MimbErrorResponse, MimbAgentFault, ServiceException {
	// The directory is requested with a null argument, so the parameter value plays no part in it.
	final GenerateTemporaryDirectoryResponse tempDirResponse = mimbDriver.getFileaccess().generateTemporaryDirectory( null );
	param.setOriginalFileName( param.getValue() );
	param.setValue( tempDirResponse.getFilePath() );
	param.setRemoteFileHandle( tempDirResponse.getFileHandle() );
	}
	
	/**
	* Uploads input file to agent.
	*/
	public static final void uploadFile( MimbDriver mimbDriver, BridgeFileParameterInfo param )
	throws RemoteException, MimbErrorResponse, MimbAgentFault, ServiceException, IOException {
	// create temp file entry
	createTempFile( mimbDriver, param );
	// upload local file to the created temp file entry on remote host
	MimbUtil.uploadFile( mimbDriver, param.getOriginalFileName(), param.getRemoteFileHandle() );
	}
	
	/**
	* Uploads input directory to agent.
	*/
	public static final void uploadDirectory( MimbDriver mimbDriver, BridgeFileParameterInfo param )
	throws RemoteException, MimbErrorResponse, MimbAgentFault, ServiceException, IOException {
	// create temp dir entry
	createTempDir( mimbDriver, param );
	// The local path is read from the original name because createTempDir already replaced the
	// value; a missing or non-directory source throws only after the remote directory exists.
	File tempDir = new File( param.getOriginalFileName() );
	if( tempDir.exists() ) {
	    if( tempDir.isDirectory() ) MimbUtil.uploadFiles( mimbDriver, tempDir, param.getRemoteFileHandle() );
	    else throw new IOException( "Source path " + tempDir.getAbsolutePath() + " does not represent directory." );
	}
	else throw new IOException( "Source directory " + tempDir.getAbsolutePath() + " does not exist." );
	}

	
}
