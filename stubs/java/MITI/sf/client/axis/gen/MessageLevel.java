/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * an enumeration of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public enum MessageLevel
{
	INFO, WARNING, ERROR, FATAL;

	public String getValue()
	{
		return name();
	}
}
