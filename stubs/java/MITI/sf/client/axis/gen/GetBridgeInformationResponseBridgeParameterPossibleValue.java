/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class GetBridgeInformationResponseBridgeParameterPossibleValue implements java.io.Serializable
{
	private String identifier;
	private String _value;

	public GetBridgeInformationResponseBridgeParameterPossibleValue(String identifier, String _value)
	{
		this.identifier = identifier;
		this._value = _value;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String get_value()
	{
		return _value;
	}
}
