/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the agent's temp file port: temp entries by handle and their bytes.
 */
package MITI.sf.client.axis.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileAccessPortType extends Remote
{
	GenerateTemporaryFileResponse generateTemporaryFile(String directoryHandle, String fileName) throws RemoteException;

	GenerateTemporaryDirectoryResponse generateTemporaryDirectory(String directoryHandle) throws RemoteException;

	/** Writes the bytes into a temp file, or into a file below a temp directory when relativePath is set. */
	void uploadFile(String fileHandle, String relativePath, byte[] content) throws RemoteException;

	byte[] downloadFile(String fileHandle, String relativePath) throws RemoteException;

	/** The paths of the files below a temp directory, relative to it. */
	String[] getTemporaryDirectoryContent(String directoryHandle) throws RemoteException;

	void deleteTemporaryFile(DeleteTemporaryFileRequest request) throws RemoteException;

	void deleteTemporaryDirectory(DeleteTemporaryDirectoryRequest request) throws RemoteException;
}
