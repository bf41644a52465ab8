/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class UserPreferencesType implements java.io.Serializable
{
	private RemoteModelBridgeServer[] remoteModelBridgeServer;

	public UserPreferencesType(RemoteModelBridgeServer[] remoteModelBridgeServer)
	{
		this.remoteModelBridgeServer = remoteModelBridgeServer;
	}

	public RemoteModelBridgeServer[] getRemoteModelBridgeServer()
	{
		return remoteModelBridgeServer;
	}
}
