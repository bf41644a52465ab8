/*
 * Stand-in for the bridge agent's client library (not served by any registry):
 * the agent's bridge port: catalogue, runs and metamodel mappings.
 */
package MITI.sf.client.axis.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MimbPortType extends Remote
{
	GetBridgeSpecsResponse getBridgeSpecs(String userIdentity, OEMLicenseToken token) throws RemoteException;

	GetBridgeListResponse getBridgeList(BridgeListType request, OEMLicenseToken token) throws RemoteException;

	GetBridgeInformationResponse getBridgeInformation(GetBridgeInformationRequest request, OEMLicenseToken token) throws RemoteException;

	StartMimbResponse startMimb(StartMimbRequest request, OEMLicenseToken token) throws RemoteException;

	GetMimbExecutionStatusResponse getMimbExecutionStatus(GetMimbExecutionStatusRequest request, OEMLicenseToken token) throws RemoteException;

	GetMetamodelMappingResponse getMetamodelMapping(GetMetamodelMappingRequest request, OEMLicenseToken token) throws RemoteException;
}
