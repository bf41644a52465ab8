/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponse implements java.io.Serializable
{
	private GetBridgeSpecsResponseModelBridge[] modelBridge;

	public GetBridgeSpecsResponse(GetBridgeSpecsResponseModelBridge[] modelBridge)
	{
		this.modelBridge = modelBridge;
	}

	public GetBridgeSpecsResponseModelBridge[] getModelBridge()
	{
		return modelBridge;
	}
}
