/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the agent's configuration port.
 */
package MITI.sf.client.axis.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ConfigurationPortType extends Remote
{
	UserPreferencesType getUserPreferences(GetUserPreferencesRequest request) throws RemoteException;
}
