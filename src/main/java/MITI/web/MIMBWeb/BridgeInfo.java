package MITI.web.MIMBWeb;

/**
 * Data container for use with the import and export bridge lists.
 */
public class BridgeInfo
{
	public static String keys[] = { "id", // bridge id
					    "name", // bridge display name
					    "description", // bridge description
	};

	public String id = null;
	public String name = null;
	public String description = null;


	/**
	 * Create a bridge info data container.
	 */
	public BridgeInfo(String id, String name, String description)
	{
		this.id = id;
		this.name = name;
		this.description = description;
	} // end BridgeInfo();


} // end BridgeInfo class

// END OF FILE
