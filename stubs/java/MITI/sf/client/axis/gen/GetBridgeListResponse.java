/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeListResponse implements java.io.Serializable
{
	private BridgeType[] bridge;

	public GetBridgeListResponse(BridgeType[] bridge)
	{
		this.bridge = bridge;
	}

	public BridgeType[] getBridge()
	{
		return bridge;
	}
}
