/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetMetamodelMappingRequest implements java.io.Serializable
{
	private String importBridgeIdentifier;
	private String exportBridgeIdentifier;
	private MappingTypeType mappingType;
	private String language;
	private String userIdentity;

	public GetMetamodelMappingRequest(String importBridgeIdentifier, String exportBridgeIdentifier, MappingTypeType mappingType, String language, String userIdentity)
	{
		this.importBridgeIdentifier = importBridgeIdentifier;
		this.exportBridgeIdentifier = exportBridgeIdentifier;
		this.mappingType = mappingType;
		this.language = language;
		this.userIdentity = userIdentity;
	}

	public String getImportBridgeIdentifier()
	{
		return importBridgeIdentifier;
	}

	public String getExportBridgeIdentifier()
	{
		return exportBridgeIdentifier;
	}

	public MappingTypeType getMappingType()
	{
		return mappingType;
	}
}
