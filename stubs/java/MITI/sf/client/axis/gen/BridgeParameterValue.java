/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeParameterValue implements java.io.Serializable
{
	private String _value;

	public BridgeParameterValue(String _value)
	{
		this._value = _value;
	}

	public String get_value()
	{
		return _value;
	}
}
