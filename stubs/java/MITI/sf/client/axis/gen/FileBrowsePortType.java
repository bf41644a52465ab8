/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the agent's folder browsing port.
 */
package MITI.sf.client.axis.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FileBrowsePortType extends Remote
{
	GetDirectoryContentResponse getDirectoryContent(GetDirectoryContentRequest request) throws RemoteException;
}
