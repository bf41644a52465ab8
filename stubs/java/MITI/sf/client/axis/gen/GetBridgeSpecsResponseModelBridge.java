/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridge implements java.io.Serializable
{
	private GetBridgeSpecsResponseModelBridgeBridge bridge;
	private GetBridgeSpecsResponseModelBridgeVendor vendor;
	private GetBridgeSpecsResponseModelBridgeTool tool;
	private GetBridgeSpecsResponseModelBridgeMethodology methodology;

	public GetBridgeSpecsResponseModelBridge(GetBridgeSpecsResponseModelBridgeBridge bridge, GetBridgeSpecsResponseModelBridgeVendor vendor, GetBridgeSpecsResponseModelBridgeTool tool, GetBridgeSpecsResponseModelBridgeMethodology methodology)
	{
		this.bridge = bridge;
		this.vendor = vendor;
		this.tool = tool;
		this.methodology = methodology;
	}

	public GetBridgeSpecsResponseModelBridgeBridge getBridge()
	{
		return bridge;
	}

	public GetBridgeSpecsResponseModelBridgeVendor getVendor()
	{
		return vendor;
	}

	public GetBridgeSpecsResponseModelBridgeTool getTool()
	{
		return tool;
	}

	public GetBridgeSpecsResponseModelBridgeMethodology getMethodology()
	{
		return methodology;
	}
}
