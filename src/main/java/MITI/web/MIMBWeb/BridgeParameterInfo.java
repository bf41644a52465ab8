package MITI.web.MIMBWeb;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Data container for a bridge parameter and the value the user gave it.
 */
public class BridgeParameterInfo
{
	public static String keys[] = { "paramId", // parameter id
					    "name", // display name
					    "mandatory", // value required ?
					    "helpText", // description
					    "type", // file, directory, select, password or text
					    "value", // current value
					    "options", // possible values (id, value)
					    "historicalValues", // values used before
					    "isForReading", // file or directory read by the bridge ?
					    "isForWriting", // file or directory written by the bridge ?
					    "fileExtension", // first file extension offered by the bridge
	};

	public String paramId = null;
	public String name = null;
	public boolean mandatory = false;
	public String helpText = null;
	public String type = null;
	public String value = null;
	public String originalValue = null;
	public JSONArray options = null;
	public ArrayList historicalValues = null;
	public boolean isForReading = false;
	public boolean isForWriting = false;
	public String fileExtension = null;

	public String getValue()
	{
		return this.value;
	}

	public String getType()
	{
		return this.type;
	}

	/**
	 * One possible value of the parameter.
	 */
	public class BridgeOption
	{
		private String id = null;
		private String value = null;

		public BridgeOption(String id, String value)
		{
			this.id = id;
			this.value = value;
		}

		public String getId()
		{
			return this.id;
		}

		public String getValue()
		{
			return this.value;
		}
	} // end BridgeOption class

} // end BridgeParameterInfo class

// END OF FILE
