/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeSpecsResponseModelBridgeBridge implements java.io.Serializable
{
	private String id;
	private String displayName;
	private boolean isEnabled;
	private DirectionType direction;
	private boolean isWindowsOnly;
	private boolean isToolRequired;
	private boolean isRepositoryBrowsable;
	private boolean isRepositoryMultiModel;
	private String partnershipLevel;

	public GetBridgeSpecsResponseModelBridgeBridge(String id, String displayName, boolean isEnabled, DirectionType direction, boolean isWindowsOnly, boolean isToolRequired, boolean isRepositoryBrowsable, boolean isRepositoryMultiModel, String partnershipLevel)
	{
		this.id = id;
		this.displayName = displayName;
		this.isEnabled = isEnabled;
		this.direction = direction;
		this.isWindowsOnly = isWindowsOnly;
		this.isToolRequired = isToolRequired;
		this.isRepositoryBrowsable = isRepositoryBrowsable;
		this.isRepositoryMultiModel = isRepositoryMultiModel;
		this.partnershipLevel = partnershipLevel;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public boolean isIsEnabled()
	{
		return isEnabled;
	}

	public DirectionType getDirection()
	{
		return direction;
	}

	public boolean isIsWindowsOnly()
	{
		return isWindowsOnly;
	}

	public boolean isIsToolRequired()
	{
		return isToolRequired;
	}

	public boolean isIsRepositoryBrowsable()
	{
		return isRepositoryBrowsable;
	}

	public boolean isIsRepositoryMultiModel()
	{
		return isRepositoryMultiModel;
	}

	public String getPartnershipLevel()
	{
		return partnershipLevel;
	}
}
