/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class RemoteModelBridgeServer implements java.io.Serializable
{
	private String name;
	private String host;
	private short port;

	public RemoteModelBridgeServer(String name, String host, short port)
	{
		this.name = name;
		this.host = host;
		this.port = port;
	}

	public String getName()
	{
		return name;
	}

	public String getHost()
	{
		return host;
	}

	public short getPort()
	{
		return port;
	}
}
