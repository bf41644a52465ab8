package MITI.web.MIMBWeb;

/**
 * Data container for a message of the bridge run log.
 */
public class LogMessage
{
	public static String keys[] = { "level", // SEVERE, WARNING, INFO, UNSUCCESSFUL or COMPLETED
					    "text", // message text
	};

	public String level = null;
	public String text = null;


	/**
	 * Create a log message data container.
	 */
	public LogMessage(String level, String text)
	{
		this.level = level;
		this.text = text;
	} // end LogMessage();


} // end LogMessage class

// END OF FILE
