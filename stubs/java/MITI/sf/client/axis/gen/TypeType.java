/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * an enumeration of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public enum TypeType
{
	FILE, DIRECTORY, ENUMERATED, PASSWORD, STRING, BOOLEAN, NUMERIC, REPOSITORY_MODEL, REPOSITORY_SUBSET;

	public String getValue()
	{
		return name();
	}
}
