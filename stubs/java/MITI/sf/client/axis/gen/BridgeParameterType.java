/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeParameterType implements java.io.Serializable
{
	private String bridgeParameterIdentifier;
	private String _value;
	private String clientSpecifiedText;

	public BridgeParameterType()
	{
	}

	public String getBridgeParameterIdentifier()
	{
		return bridgeParameterIdentifier;
	}

	public void setBridgeParameterIdentifier(String bridgeParameterIdentifier)
	{
		this.bridgeParameterIdentifier = bridgeParameterIdentifier;
	}

	public String get_value()
	{
		return _value;
	}

	public void set_value(String _value)
	{
		this._value = _value;
	}

	public String getClientSpecifiedText()
	{
		return clientSpecifiedText;
	}

	public void setClientSpecifiedText(String clientSpecifiedText)
	{
		this.clientSpecifiedText = clientSpecifiedText;
	}
}
