/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeDisplayNameType implements java.io.Serializable
{
	private String bridgeDisplayName;

	public BridgeDisplayNameType(String bridgeDisplayName)
	{
		this.bridgeDisplayName = bridgeDisplayName;
	}

	public String getBridgeDisplayName()
	{
		return bridgeDisplayName;
	}
}
