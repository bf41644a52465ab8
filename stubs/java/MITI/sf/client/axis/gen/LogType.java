/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class LogType implements java.io.Serializable
{
	private MessageType[] message;
	private boolean hasMoreLines;

	public LogType(MessageType[] message, boolean hasMoreLines)
	{
		this.message = message;
		this.hasMoreLines = hasMoreLines;
	}

	public MessageType[] getMessage()
	{
		return message;
	}

	public boolean isHasMoreLines()
	{
		return hasMoreLines;
	}
}
