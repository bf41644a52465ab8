/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeListType implements java.io.Serializable
{
	private DirectionType direction;
	private Boolean includeDisabled;
	private String userIdentity;
	private String language;

	public BridgeListType(DirectionType direction, Boolean includeDisabled, String userIdentity, String language)
	{
		this.direction = direction;
		this.includeDisabled = includeDisabled;
		this.userIdentity = userIdentity;
		this.language = language;
	}

	public DirectionType getDirection()
	{
		return direction;
	}

	public Boolean getIncludeDisabled()
	{
		return includeDisabled;
	}
}
