/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationResponseBridgeParameter implements java.io.Serializable
{
	private String bridgeParameterIdentifier;
	private String displayName;
	private String description;
	private TypeType type;
	private BridgeParameterValue defaultValue;
	private OpenModeType openMode;
	private String[] fileExtension;
	private GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue;
	private BridgeParameterValue[] historicalValue;
	private boolean mandatory;
	private boolean transferable;

	public GetBridgeInformationResponseBridgeParameter(String bridgeParameterIdentifier, String displayName, String description, TypeType type, BridgeParameterValue defaultValue, OpenModeType openMode, String[] fileExtension, GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValue, BridgeParameterValue[] historicalValue, boolean mandatory, boolean transferable)
	{
		this.bridgeParameterIdentifier = bridgeParameterIdentifier;
		this.displayName = displayName;
		this.description = description;
		this.type = type;
		this.defaultValue = defaultValue;
		this.openMode = openMode;
		this.fileExtension = fileExtension;
		this.possibleValue = possibleValue;
		this.historicalValue = historicalValue;
		this.mandatory = mandatory;
		this.transferable = transferable;
	}

	public String getBridgeParameterIdentifier()
	{
		return bridgeParameterIdentifier;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getDescription()
	{
		return description;
	}

	public TypeType getType()
	{
		return type;
	}

	public BridgeParameterValue getDefaultValue()
	{
		return defaultValue;
	}

	public OpenModeType getOpenMode()
	{
		return openMode;
	}

	public String[] getFileExtension()
	{
		return fileExtension;
	}

	public GetBridgeInformationResponseBridgeParameterPossibleValue[] getPossibleValue()
	{
		return possibleValue;
	}

	public BridgeParameterValue[] getHistoricalValue()
	{
		return historicalValue;
	}

	public boolean isMandatory()
	{
		return mandatory;
	}

	public boolean isTransferable()
	{
		return transferable;
	}
}
