/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeType implements java.io.Serializable
{
	private String bridgeIdentifier;
	private BridgeDisplayNameType displayName;

	public BridgeType(String bridgeIdentifier, BridgeDisplayNameType displayName)
	{
		this.bridgeIdentifier = bridgeIdentifier;
		this.displayName = displayName;
	}

	public String getBridgeIdentifier()
	{
		return bridgeIdentifier;
	}

	public BridgeDisplayNameType getDisplayName()
	{
		return displayName;
	}
}
