/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a plain serializable bean of the agent's messages, written from its callers.
 */
package MITI.sf.client.axis.gen;

public class BridgeRunConfigurationType implements java.io.Serializable
{
	private String bridgeIdentifier;
	private Boolean disableLog;
	private BridgeParameterType[] bridgeParameter;

	public BridgeRunConfigurationType()
	{
	}

	public String getBridgeIdentifier()
	{
		return bridgeIdentifier;
	}

	public void setBridgeIdentifier(String bridgeIdentifier)
	{
		this.bridgeIdentifier = bridgeIdentifier;
	}

	public Boolean getDisableLog()
	{
		return disableLog;
	}

	public void setDisableLog(Boolean disableLog)
	{
		this.disableLog = disableLog;
	}

	public BridgeParameterType[] getBridgeParameter()
	{
		return bridgeParameter;
	}

	public void setBridgeParameter(BridgeParameterType[] bridgeParameter)
	{
		this.bridgeParameter = bridgeParameter;
	}
}
