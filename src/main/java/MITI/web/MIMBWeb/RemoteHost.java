package MITI.web.MIMBWeb;

/**
 * Data container for a host running MIMB WebServices.
 */
public class RemoteHost
{
	public static String keys[] = { "name", // server name
					    "host", // host name or address
					    "port", // port number
	};

	public String name = null;
	public String host = null;
	public String port = null;


	/**
	 * Create a remote host data container.
	 */
	public RemoteHost(String name, String host, String port)
	{
		this.name = name;
		this.host = host;
		this.port = port;
	} // end RemoteHost();


} // end RemoteHost class

// END OF FILE
