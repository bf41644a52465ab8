/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridgeMethodology implements java.io.Serializable
{
	private String summary;

	public GetBridgeSpecsResponseModelBridgeMethodology(String summary)
	{
		this.summary = summary;
	}

	public String getSummary()
	{
		return summary;
	}
}
