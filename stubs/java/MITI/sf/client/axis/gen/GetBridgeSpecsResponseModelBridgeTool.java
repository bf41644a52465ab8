/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridgeTool implements java.io.Serializable
{
	private String name;
	private String previousName;
	private String versions;
	private String web;

	public GetBridgeSpecsResponseModelBridgeTool(String name, String previousName, String versions, String web)
	{
		this.name = name;
		this.previousName = previousName;
		this.versions = versions;
		this.web = web;
	}

	public String getName()
	{
		return name;
	}

	public String getPreviousName()
	{
		return previousName;
	}

	public String getVersions()
	{
		return versions;
	}

	public String getWeb()
	{
		return web;
	}
}
