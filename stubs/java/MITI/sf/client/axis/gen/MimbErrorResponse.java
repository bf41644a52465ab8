/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * an error response of the agent's file transfers.
 */
package MITI.sf.client.axis.gen;

import java.rmi.RemoteException;

public class MimbErrorResponse extends RemoteException
{
	public MimbErrorResponse(String message)
	{
		super(message);
	}
}
