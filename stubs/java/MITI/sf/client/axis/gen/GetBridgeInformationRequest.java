/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationRequest implements java.io.Serializable
{
	private String bridgeIdentifier;
	private DirectionType direction;
	private String userIdentity;
	private String language;
	private String bridgeVersion;

	public GetBridgeInformationRequest(String bridgeIdentifier, DirectionType direction, String userIdentity, String language, String bridgeVersion)
	{
		this.bridgeIdentifier = bridgeIdentifier;
		this.direction = direction;
		this.userIdentity = userIdentity;
		this.language = language;
		this.bridgeVersion = bridgeVersion;
	}

	public String getBridgeIdentifier()
	{
		return bridgeIdentifier;
	}

	public String getUserIdentity()
	{
		return userIdentity;
	}
}
