package MITI.web.MIMBWeb;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Store persistent data for user.
 */
public class ApplicationObject
{
	private Hashtable hashFullBridgeList = null;
	private Hashtable hashImportBridgeList = null;
	private Hashtable hashExportBridgeList = null;
	private Hashtable hashBridgeExportParams;
	private Hashtable hashBridgeImportParams;
	private Hashtable hashBridgeInfo = null;


	public ApplicationObject()
	{
		hashFullBridgeList = new Hashtable();
		hashImportBridgeList = new Hashtable();
		hashExportBridgeList = new Hashtable();
		hashBridgeImportParams = new Hashtable();
		hashBridgeExportParams = new Hashtable();
		hashBridgeInfo = new Hashtable();
	}

	/**
	 * Get the hashtable with all (imports and exports) bridge names
	 * @return ArrayList bridge data
	 * <p>See {@link MITI.web.MIMBWeb.BridgeListData#keys BridgeListData.keys}.
	 */
	public ArrayList getFullBridgeList(String server)
	{
		return ((ArrayList) hashFullBridgeList.get(server));
	}

	public void setFullBridgeList(String server, List bridgeList)
	{
		hashFullBridgeList.put(server, bridgeList);
	}

	/**
	 * Get the hashtable with import bridge names
	 * @return ArrayList import bridge data
	 * <p>See {@link MITI.web.MIMBWeb.BridgeListData#keys BridgeListData.keys}.
	 */
	public ArrayList getImportBridgeList(String server)
	{
		return ((ArrayList) hashImportBridgeList.get(server));
	}

	public void setImportBridgeList(String server, List bridgeList)
	{
		hashImportBridgeList.put(server, bridgeList);
	}

	/**
	 * Get the hashtable with export bridge names
	 * @return ArrayList export bridge data
	 * <p>See {@link MITI.web.MIMBWeb.BridgeListData#keys BridgeListData.keys}.
	 */
	public ArrayList getExportBridgeList(String server)
	{
		return ((ArrayList) hashExportBridgeList.get(server));
	}

	public void setExportBridgeList(String server, List bridgeList)
	{
		hashExportBridgeList.put(server, bridgeList);
	}

	public Object getBridgeImportParams(String server)
	{
		return hashBridgeImportParams.get(server);
	}

	public void setBridgeImportParams(String server, Object params)
	{
		hashBridgeImportParams.put(server, params);
	}

	public Object getBridgeExportParams(String server)
	{
		return hashBridgeExportParams.get(server);
	}

	public void setBridgeExportParams(String server, Object params)
	{
		hashBridgeExportParams.put(server, params);
	}

	public void setBridgeInfo(String server, String info)
	{
		hashBridgeInfo.put(server, info);
	}

	public String getBridgeInfo(String server)
	{
		return ((String) hashBridgeInfo.get(server));
	}

} // end ApplicationObject class
