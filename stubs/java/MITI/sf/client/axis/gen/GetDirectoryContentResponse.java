/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetDirectoryContentResponse implements java.io.Serializable
{
	private FileBrowseType[] fileBrowseItem;

	public GetDirectoryContentResponse(FileBrowseType[] fileBrowseItem)
	{
		this.fileBrowseItem = fileBrowseItem;
	}

	public FileBrowseType[] getFileBrowseItem()
	{
		return fileBrowseItem;
	}
}
