/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class MessageType implements java.io.Serializable
{
	private MessageLevel type;
	private String _value;

	public MessageType(MessageLevel type, String _value)
	{
		this.type = type;
		this._value = _value;
	}

	public MessageLevel getType()
	{
		return type;
	}

	public String get_value()
	{
		return _value;
	}
}
