/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetMetamodelMappingResponse implements java.io.Serializable
{
	private MappingSpecificationClass[] mappingSpecificationClass;

	public GetMetamodelMappingResponse(MappingSpecificationClass[] mappingSpecificationClass)
	{
		this.mappingSpecificationClass = mappingSpecificationClass;
	}

	public MappingSpecificationClass[] getMappingSpecificationClass()
	{
		return mappingSpecificationClass;
	}

	public MappingSpecificationClass getMappingSpecificationClass(int i)
	{
		return mappingSpecificationClass[i];
	}
}
