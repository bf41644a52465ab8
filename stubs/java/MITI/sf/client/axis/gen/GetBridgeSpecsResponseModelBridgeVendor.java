/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridgeVendor implements java.io.Serializable
{
	private String id;
	private String name;
	private String web;

	public GetBridgeSpecsResponseModelBridgeVendor(String id, String name, String web)
	{
		this.id = id;
		this.name = name;
		this.web = web;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getWeb()
	{
		return web;
	}
}
