/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class ElementMappingType implements java.io.Serializable
{
	private String importName;
	private String importComment;
	private String mirName;
	private String exportName;
	private String exportComment;

	public ElementMappingType(String importName, String importComment, String mirName, String exportName, String exportComment)
	{
		this.importName = importName;
		this.importComment = importComment;
		this.mirName = mirName;
		this.exportName = exportName;
		this.exportComment = exportComment;
	}

	public String getImportName()
	{
		return importName;
	}

	public String getImportComment()
	{
		return importComment;
	}

	public String getMirName()
	{
		return mirName;
	}

	public String getExportName()
	{
		return exportName;
	}

	public String getExportComment()
	{
		return exportComment;
	}
}
