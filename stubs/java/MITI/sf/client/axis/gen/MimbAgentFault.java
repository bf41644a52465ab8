/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * a fault that the agent answers, with its own message.
 */
package MITI.sf.client.axis.gen;

import java.rmi.RemoteException;

public class MimbAgentFault extends RemoteException
{
	private String errorMessage;

	public MimbAgentFault(String errorMessage)
	{
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
