/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationResponse implements java.io.Serializable
{
	private String description;
	private GetBridgeInformationResponseBridgeParameter[] bridgeParameter;

	public GetBridgeInformationResponse(String description, GetBridgeInformationResponseBridgeParameter[] bridgeParameter)
	{
		this.description = description;
		this.bridgeParameter = bridgeParameter;
	}

	public String getDescription()
	{
		return description;
	}

	public GetBridgeInformationResponseBridgeParameter[] getBridgeParameter()
	{
		return bridgeParameter;
	}
}
