package MITI.web.MIMBWeb;

/**
 * Data container for a line of the metamodel mapping between an import
 * and an export bridge: a class, or an attribute of the class before it.
 */
public class Mapping
{
	public static String keys[] = { "importName", // name in the import bridge
					    "importComment", // comment of the import bridge
					    "mirName", // name in the interchange metamodel
					    "exportName", // name in the export bridge
					    "exportComment", // comment of the export bridge
					    "isClass", // class or attribute ?
	};

	public String importName = null;
	public String importComment = null;
	public String mirName = null;
	public String exportName = null;
	public String exportComment = null;
	public boolean isClass = false;


	/**
	 * Create a mapping data container.
	 */
	public Mapping(String importName, String importComment, String mirName,
		       String exportName, String exportComment, boolean isClass)
	{
		this.importName = importName;
		this.importComment = importComment;
		this.mirName = mirName;
		this.exportName = exportName;
		this.exportComment = exportComment;
		this.isClass = isClass;
	} // end Mapping();


} // end Mapping class

// END OF FILE
