/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the agent's run log port.
 */
package MITI.sf.client.axis.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface LogPortType extends Remote
{
	void deleteLogFile(DeleteLogFileRequest request) throws RemoteException;
}
