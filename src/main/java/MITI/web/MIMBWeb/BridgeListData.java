package MITI.web.MIMBWeb;

/**
 * Data container for use with the bridge lists.
 */
public class BridgeListData
{
	public static String keys[] = { "id", // bridge id
					    "name", // bridge name
					    "able", // enabled ?
					    "dir", // direction of bridge
					    "win", // non-default windows installation ?
					    "req", // MIMB SDK level required by bridge
					    "brow", // required MIMB version?
					    "mult", // can the bridge be configured as multiple bridge?
					    "lev", // this bridge is of the indicated level
					    "vid", // identifier of the design tool (version)
					    "vnam", // design tool name
					    "vweb", // design tool website
					    "tnam", // technology name
					    "tpre", // technology name prefix
					    "tver", // technology version number
					    "tweb", // technology website,
					    "meth", // methodology
	};

	public String id = null;
	public String name = null;
	public String able = null;
	public String dir = null;
	public String win = null;
	public String req = null;
	public String brow = null;
	public String mult = null;
	public String lev = null;
	public String vid = null;
	public String vnam = null;
	public String vweb = null;
	public String tnam = null;
	public String tpre = null;
	public String tver = null;
	public String tweb = null;
	public String meth = null;


	/**
	 * Create a bridge list data container.
	 */
	public BridgeListData(String id, String name, String able,
			      String dir, String win,
			      String req, String brow, String mult, String lev,
			      String vid, String vnam, String vweb,
			      String tnam, String tpre, String tver, String tweb, String meth )
	{
		this.id = id;
		this.name = name;
		this.able = able;
		this.dir = dir;
		this.win = win;
		this.req = req;
		this.brow = brow;
		this.mult = mult;
		this.lev = lev;
		this.vid = vid;
		this.vnam = vnam;
		this.vweb = vweb;
		this.tnam = tnam;
		this.tpre = tpre;
		this.tver = tver;
		this.tweb = tweb;
		this.meth = meth;
	} // end BridgeListData();


} // end BridgeListData class

// END OF FILE
