/*
 * Adapts MIMB service responses into list, JSON and holder objects for a web GUI, and converts GUI
 * parameter lists back into bridge run settings. Each public query sends a request through the
 * shared mimbDriver with oemLicenseToken and turns the generated response types into
 * BridgeListData, BridgeInfo, BridgeParameterInfo, LogMessage, RemoteHost, Mapping or RemoteFile
 * objects. RemoteException and ServiceException are mostly rethrown wrapped in
 * CommandFaultException. For a run, preProcessFileOptions uploads inputs or creates temporary
 * remote files for each file parameter, and postProcessFileOptions later downloads outputs and
 * deletes those remote items. Subclasses set the protected fields and may override
 * getBridgeInformationLocal and cacheBridgeParameters.
 */
package MITI.web.MimbService;

import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.MimbUtil;
import MITI.sf.client.axis.gen.BridgeListType;
import MITI.sf.client.axis.gen.BridgeParameterType;
import MITI.sf.client.axis.gen.BridgeParameterValue;
import MITI.sf.client.axis.gen.BridgeRunConfigurationType;
import MITI.sf.client.axis.gen.BridgeType;
import MITI.sf.client.axis.gen.DeleteTemporaryDirectoryRequest;
import MITI.sf.client.axis.gen.DeleteTemporaryFileRequest;
import MITI.sf.client.axis.gen.ElementMappingType;
import MITI.sf.client.axis.gen.FileBrowseType;
import MITI.sf.client.axis.gen.GetBridgeInformationRequest;
import MITI.sf.client.axis.gen.GetBridgeInformationResponse;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameterPossibleValue;
import MITI.sf.client.axis.gen.GetBridgeListResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponse;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridge;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeBridge;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeMethodology;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeTool;
import MITI.sf.client.axis.gen.GetBridgeSpecsResponseModelBridgeVendor;
import MITI.sf.client.axis.gen.GetDirectoryContentRequest;
import MITI.sf.client.axis.gen.GetDirectoryContentResponse;
import MITI.sf.client.axis.gen.GetMetamodelMappingRequest;
import MITI.sf.client.axis.gen.GetMetamodelMappingResponse;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusRequest;
import MITI.sf.client.axis.gen.GetMimbExecutionStatusResponse;
import MITI.sf.client.axis.gen.GetUserPreferencesRequest;
import MITI.sf.client.axis.gen.LogType;
import MITI.sf.client.axis.gen.MappingSpecificationClass;
import MITI.sf.client.axis.gen.MappingTypeType;
import MITI.sf.client.axis.gen.MessageLevel;
import MITI.sf.client.axis.gen.MessageType;
import MITI.sf.client.axis.gen.MimbAgentFault;
import MITI.sf.client.axis.gen.MimbErrorResponse;
import MITI.sf.client.axis.gen.OEMLicenseToken;
import MITI.sf.client.axis.gen.OpenModeType;
import MITI.sf.client.axis.gen.RemoteModelBridgeServer;
import MITI.sf.client.axis.gen.TypeType;
import MITI.sf.client.axis.gen.UserPreferencesType;
import MITI.web.MIMBWeb.BridgeFileParameterInfo;
import MITI.web.MIMBWeb.BridgeInfo;
import MITI.web.MIMBWeb.BridgeListData;
import MITI.web.MIMBWeb.BridgeParameterInfo;
import MITI.web.MIMBWeb.DownloadFileStuff;
import MITI.web.MIMBWeb.LogMessage;
import MITI.web.MIMBWeb.Mapping;
import MITI.web.MIMBWeb.RemoteFile;
import MITI.web.MIMBWeb.RemoteHost;
import MITI.web.MIMBWeb.SessionMemento;
import MITI.web.MIMBWeb.exceptions.CommandFaultException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.xml.rpc.ServiceException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class invokes the MimbService operations through a MimbDriver
 * that is configured with connection and authentication information for a
 * MimbAgent.
 */
public abstract class MimbServiceFacade
{
		
    // Public constants used in GUI backend.
    public final static String _IMPORT = "IMPORT";
    public final static String _EXPORT = "EXPORT";
    /**
     * Sentinel text stored as an original file name when none was given; postProcessFileOptions
     * replaces it with a generated name.
     */
    public final static String _NULL_FILENAME = "null";
    public final static String _DEFAULT_HOST = "Default Server Side";
    
    // Protected constants
    protected final static String USER = null;
    /**
     * Language code sent with bridge list, bridge information and metamodel mapping requests.
     */
    protected final static String LANGUAGE = "en";
    protected final static String ID_MIRXMI = "MetaIntegrationXml";
    
    // Bridge direction, compared against _IMPORT and _EXPORT
    protected String direction = null;

    /**
     * Shared connection used by every instance query; it must be set before any of them is called,
     * or they fail on a null reference.
     */
    protected MimbDriver mimbDriver = null;
    /**
     * Only field read by equals and hashCode, so two facades pointing at the same path count as
     * one.
     */
    protected String currentMimbPath = null;
    /**
     * Passed unchanged with every MIMB call; it stays null unless a subclass assigns it.
     */
    protected OEMLicenseToken oemLicenseToken = null;
    
    protected MimbServiceFacade() {}

    /**
     * Fetches all bridge specs and flattens each into a BridgeListData row. When mcDriver is null
     * the facade's own mimbDriver is used instead. Flags are turned into "True"/"False" text, and
     * null vendor, tool and methodology strings become "" so later JSON holds no nulls. The tool's
     * previous name and the partnership level are passed through as they are.
     */
    public ArrayList getListOfBridgeSpecs(MimbClient mcDriver) throws CommandFaultException
    {	
		GetBridgeSpecsResponse bridgeSpecsResp = null;
		try {
        	if (mcDriver == null)
        		bridgeSpecsResp = mimbDriver.getMimb().getBridgeSpecs(USER, oemLicenseToken); 
        	else
        		bridgeSpecsResp = mcDriver.getMimb().getBridgeSpecs(USER, oemLicenseToken); 
        } catch (RemoteException e) {
	            throw new CommandFaultException(e);
        } catch (ServiceException e) {
            throw new CommandFaultException(e);
        }

        // One row per model bridge, in the order the service returned them; getBridgeSpecsAsJson
        // sorts them later.
        ArrayList bridges = new ArrayList();
		GetBridgeSpecsResponseModelBridge[] respModelBridge = bridgeSpecsResp.getModelBridge();
		for (int i = 0; i < respModelBridge.length; i++) {
			GetBridgeSpecsResponseModelBridge currMb = respModelBridge[i];
			GetBridgeSpecsResponseModelBridgeBridge currBr = currMb.getBridge();
			GetBridgeSpecsResponseModelBridgeVendor currVe = currMb.getVendor();
			GetBridgeSpecsResponseModelBridgeTool currTo = currMb.getTool();
			GetBridgeSpecsResponseModelBridgeMethodology currMe = currMb.getMethodology();
			bridges.add(new BridgeListData(
					currBr.getId(), //bid
					currBr.getDisplayName(), //dnam
					booleanString(currBr.isIsEnabled()), //ena
					currBr.getDirection().getValue(), //dir
					booleanString(currBr.isIsWindowsOnly()), //winOnly
					booleanString(currBr.isIsToolRequired()), //toolRequired
					booleanString(currBr.isIsRepositoryBrowsable()), //repoBrowsable
					booleanString(currBr.isIsRepositoryMultiModel()), //repoMultiModel
					currBr.getPartnershipLevel(), //pLevel
					normalString(currVe.getId()), //vid
					normalString(currVe.getName()), //vnam
					normalString(currVe.getWeb()), //vweb
					normalString(currTo.getName()), //tnam
					currTo.getPreviousName(), //tpnm
					normalString(currTo.getVersions()), // tver
					normalString(currTo.getWeb()), //tweb
					normalString(currMe.getSummary()))); //mbdy
        }
		return bridges;
	}
    
    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private String normalString(String s)
    {
    	if (s == null)
    		s = "";
    	return s;
    }

    /**
     * Produces the same "True"/"False" spelling that getBridgeParamInfoOptions offers for BOOLEAN
     * parameters.
     */
    private String booleanString(boolean b)
    {
    	if (b)
    		return "True";
    	else
    		return "False";
    }
    
    /**
     * Lists the bridges the service offers for the driver's current direction as BridgeInfo items
     * holding the identifier and display name, with the third field left null. The Boolean.FALSE
     * and null USER are sent as they are.
     */
    public ArrayList getListOfBridges() throws CommandFaultException
    {	
    	GetBridgeListResponse bridgeList;
    	//retrieve possible bridges for the corresponding tool
        BridgeListType bridgeListReq = new BridgeListType(
        		mimbDriver.getDirection(), Boolean.FALSE,
                USER, LANGUAGE);
        try {
            bridgeList = mimbDriver.getMimb().getBridgeList(bridgeListReq, oemLicenseToken);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        } catch (ServiceException e) {
            throw new CommandFaultException(e);
        }
        ArrayList funcs = new ArrayList();
        BridgeType bridgeTypes[] = bridgeList.getBridge();
        for (int i = 0; i < bridgeTypes.length; i++) {
        	 BridgeType bridge = bridgeTypes[i];
      	     funcs.add(new BridgeInfo(
      	     		bridge.getBridgeIdentifier(), 
      	     		bridge.getDisplayName().getBridgeDisplayName(), 
      	     		null)); 
        }
        return (funcs);
	}
    
    /**
     * Looks up bridge information for the session user's identity and returns only its parameter
     * array, which callers pass as the Object argument of getBridgeOptions.
     */
    public GetBridgeInformationResponseBridgeParameter[] getBridgeParameters(
    		String bridgeIdentifier, SessionMemento sMemento)
    	throws CommandFaultException, IllegalArgumentException
    {
        GetBridgeInformationResponse bridgeResponse = getBridgeInformationLocal(
        		bridgeIdentifier, mimbDriver, oemLicenseToken, sMemento.getUserIdentity());
        return bridgeResponse.getBridgeParameter();
    }
    
    /**
     * Turns a GetBridgeInformationResponseBridgeParameter array into BridgeParameterInfo holders
     * for the GUI. Any other type in resp fails with a ClassCastException. On a remote agent it
     * stops with IllegalArgumentException at the first non-transferable file or directory
     * parameter, so a partial result is never returned. The full array is handed to
     * cacheBridgeParameters only after every entry has been converted.
     */
    public ArrayList getBridgeOptions(
    		Object resp, SessionMemento sMemento)
	throws CommandFaultException, IllegalArgumentException
	{
    	ArrayList result = new ArrayList();
    	
    	GetBridgeInformationResponseBridgeParameter[] parameters =
    		(GetBridgeInformationResponseBridgeParameter[]) resp;

        for (int i = 0; i < parameters.length; i++) {
            // Non-transferable file or directory parameters cannot be used with a remote MimbAgent.
        	GetBridgeInformationResponseBridgeParameter param = parameters[i];
			// Only file and directory parameters are rejected here; other non-transferable types
			// pass through on a remote agent.
			if (! mimbDriver.isLocal() && ! param.isTransferable()) {
            	if (TypeType.FILE.equals(param.getType()) ||
            			TypeType.DIRECTORY.equals(param.getType()) ){
            		throw new IllegalArgumentException(
            					"This app cannot work with " +
            					param.getDisplayName() + " on remote MimbAgent.");
            	}
            }

            /**
             * Create MIMB parameter info holder object, set values and add to list
             */
            String strType = getBridgeParamInfoType(param.getType());
            BridgeParameterInfo info = new BridgeParameterInfo();
            info.paramId = param.getBridgeParameterIdentifier();
            info.name = param.getDisplayName();
            info.mandatory = param.isMandatory();
            info.helpText = param.getDescription();
            info.type = strType;
            // The bridge's default value becomes the initial value shown to the user.
            info.value = param.getDefaultValue().get_value();
            info.options = getBridgeParamInfoOptions(info, param);
            info.historicalValues = getBridgeParamInfoHistorical(info, param);
            
            // Force file and directory types to WRITE mode when bridge direction is
            // export and bridge's parameter value does not explicitly specify the
            // open mode.
            if ((TypeType.FILE.equals(param.getType())) ||
            		(TypeType.DIRECTORY.equals(param.getType()))) {
            	// With OpenModeType.DEFAULT both flags come from the direction field: forWriting
            	// only when direction refers to _EXPORT, forReading only when it refers to
            	// _IMPORT. Any other open mode overrides that, so READWRITE sets both flags, READ
            	// only forReading and WRITE only forWriting.
            	boolean forWriting = (direction == _EXPORT);
            	if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {
            		forWriting = (OpenModeType.WRITE.equals(param.getOpenMode())) ||
						(OpenModeType.READWRITE.equals(param.getOpenMode()));
        		}
            	
            	boolean forReading = (direction == _IMPORT);
            	if (!OpenModeType.DEFAULT.equals(param.getOpenMode())) {
            		forReading = (OpenModeType.READ.equals(param.getOpenMode())) ||
						(OpenModeType.READWRITE.equals(param.getOpenMode()));
        		}
            	
            	info.isForReading = forReading;
            	info.isForWriting = forWriting;
            	
            	// Use the first file extension offered by the bridge
            	if (param.getFileExtension() != null) 
            		info.fileExtension = param.getFileExtension()[0];
            }
           
            // Non-file parameters are added too; only file and directory entries get the reading,
            // writing and extension fields.
            result.add(info);
        }
        // Hook call; the base class does nothing with the array.
        cacheBridgeParameters(sMemento, parameters);
		return result;
    }
    
    /**
     * Sorts the given list in place with BridgeComparator, then joins each row's JSON into one
     * array string; an empty list yields "[]". Elements must be BridgeListData, or the comparator
     * fails and that error is only printed.
     */
    public String getBridgeSpecsAsJson(List bridgeSpecs)
    {
		try {
			Collections.sort(bridgeSpecs, new BridgeComparator());
		} catch (Throwable e) {
			// Sorting failures are only reported; the list is returned unsorted.
			e.printStackTrace();
		}
    	String json = null;
    	Object bd;
    	json = "[";
    	for (int i = 0; i < bridgeSpecs.size(); i++) {
    		bd = bridgeSpecs.get(i);
    		// Builds the JSON object from just the field names listed in BridgeListData.keys, so
    		// other fields are left out.
    		JSONObject jsonObject = new JSONObject(bd, BridgeListData.keys);
    		json = json + jsonObject.toString();
    		// A comma follows every element except the last, e.g. three rows give obj,obj,obj.
    		if (i < bridgeSpecs.size() - 1)
    			json += ",";
    	}
    	json = json + "]";  		
    	return json;
    }
    
    // Hook for subclasses that need to cache the bridge parameters.
    protected void cacheBridgeParameters(SessionMemento sMemento, 
    		GetBridgeInformationResponseBridgeParameter[] parameters)
    {
        return;
    }

	/**
	 * Returns the description text for one bridge, fetched through getBridgeInformationLocal with
	 * the given user identity.
	 */
	public String getBridgeDescription(String bridgeIdentifier, String userIdentity) throws CommandFaultException
	{
            GetBridgeInformationResponse bridgeInfo = getBridgeInformationLocal(bridgeIdentifier, mimbDriver, oemLicenseToken, userIdentity);
            return bridgeInfo.getDescription();
	}
        
	/**
	 * Polls the execution status of the session's MIMB process from startLine and appends the
	 * returned log entries to messages as LogMessage objects. Returns true only when the process
	 * has stopped and the log reports no more lines; callers keep polling while it returns false.
	 * Each poll whose status is not successful also appends an UNSUCCESSFUL entry.
	 */
	public boolean getLogMessages(SessionMemento sMemento, int startLine, ArrayList messages) 
		throws CommandFaultException
	{
		boolean completed = true;
		
        GetMimbExecutionStatusRequest mimbExecutionStatusReq =
            new GetMimbExecutionStatusRequest(sMemento.getMimbProcessId(), new Integer(startLine), 
            		new Integer(2));
        GetMimbExecutionStatusResponse mimbExecutionStatusResp;
        try {
            mimbExecutionStatusResp =
            	mimbDriver.getMimb().getMimbExecutionStatus(
                        mimbExecutionStatusReq, oemLicenseToken);
        } catch (RemoteException e) {
            throw new CommandFaultException(e);
        } catch (ServiceException e) {
            throw new CommandFaultException(e);
        }
        
        boolean isRunning = mimbExecutionStatusResp.isIsRunning();
        boolean hasMoreLines = mimbExecutionStatusResp.getLog().isHasMoreLines();
        
        formatMimbLog(mimbExecutionStatusResp.getLog(), messages,
                mimbExecutionStatusResp.isIsSuccessful());
        // Completed only when the execution has stopped and no log lines remain
		if ((isRunning == false) && (hasMoreLines == false)) {
			completed = true;
		} else {
			completed = false;
		}
        return completed;
	}
    
	/**
	 * Builds the host list from three sources, in order: the default server parsed from the local
	 * MIMB path, the session's temporary hosts, then the user's saved remote servers. A
	 * RemoteException while reading preferences returns just the first two sources, while
	 * MimbAgentFault and ServiceException are raised as CommandFaultException.
	 */
	public List getRemoteHosts(String userId, SessionMemento sMemento)
		throws CommandFaultException
	{
        List result = new ArrayList();

	    	String mimbPath = SessionMemento.getLocalMimbPath();
	        // Takes the text between "://" and the character just before "MIMBWebServices". For
	        // example, with "://" at index 4 and "MIMBWebServices" at index 20, the substring
	        // covers indexes 7 to 18, which drops the separator before the service name. The path
	        // must contain both markers and a colon after the host.
	        String hpPort = mimbPath.substring(mimbPath.indexOf("://") + 3, 
	    			mimbPath.indexOf("MIMBWebServices") - 1);
	        // Splits host:port at the first colon, so "h:1234" gives host "h" and port "1234".
	        String host = hpPort.substring(0, hpPort.indexOf(":"));
	        String port = hpPort.substring(hpPort.indexOf(":") + 1, hpPort.length());
	        result.add(new RemoteHost(_DEFAULT_HOST, host, port));
	        //add temp hosts from memento
	        result.addAll(sMemento.getTempRemoteHosts());
        
        UserPreferencesType userPref;
        try {
            userPref = mimbDriver.getConfiguration().getUserPreferences(
                    new GetUserPreferencesRequest(userId));
        } catch (MimbAgentFault e) {
        	throw new CommandFaultException(e);
        } catch (RemoteException e) {
            // fall back on the default list of hosts added above
        	return result;
        } catch (ServiceException e) {
            throw new CommandFaultException(e);
        }
        RemoteModelBridgeServer[] remoteServers = userPref.getRemoteModelBridgeServer();
        if (remoteServers != null) {
            for (int i1 = 0; i1 < remoteServers.length; i1++) {
            	RemoteModelBridgeServer server = remoteServers[i1];
                // Each saved server's short port number is stored as text, matching the string
                // port used for the default host.
                result.add(new RemoteHost(server.getName(), 
                		server.getHost(), Short.toString(server.getPort())));
            }
        }
    	return result;
	}
    
	/*
	 * Subclasses may override the way in which MIMB is actually accessed.
	 */
    protected GetBridgeInformationResponse getBridgeInformationLocal(
    		String bridgeIdentifier, MimbDriver mimbDriver, OEMLicenseToken oemLicenseToken, String userIdentity)
    	 throws CommandFaultException
    {
        GetBridgeInformationRequest req = new GetBridgeInformationRequest(bridgeIdentifier, 
        		mimbDriver.getDirection(), userIdentity, LANGUAGE, null);
        GetBridgeInformationResponse bridgeInfo;
        try {
            bridgeInfo = mimbDriver.getMimb().getBridgeInformation(req, oemLicenseToken);
        } catch (RemoteException e) {
        	if (e instanceof MimbAgentFault) {  // report the agent's own error message
        		MimbAgentFault ee = (MimbAgentFault) e;
        		throw new CommandFaultException(ee.getErrorMessage());
            } else {
            	throw new CommandFaultException(e);
            }
        } catch (ServiceException e) {
            throw new CommandFaultException(e);
        }
        return bridgeInfo;
    }
        
    /**
     * Fills config with the bridge identifier, the log switch and one BridgeParameterType per
     * entry of params, which must all be BridgeParameterInfo and keep their order. Each
     * parameter's value is copied as it is.
     */
    protected final static void initBridgeConfig(
            BridgeRunConfigurationType config, String bridgeIdentifier, boolean disableLog,
            ArrayList params)
    {
        config.setBridgeIdentifier(bridgeIdentifier);
        config.setDisableLog(new Boolean(disableLog));
        BridgeParameterType bridgeParams[] = new
            BridgeParameterType[params.size()];
        for (int j = 0; j < params.size(); j++) {
            BridgeParameterInfo bridgeParamInfo = (BridgeParameterInfo) 
                    params.get(j);
            BridgeParameterType bridgeParam = new BridgeParameterType();
            bridgeParam.setBridgeParameterIdentifier(bridgeParamInfo.paramId);
            bridgeParam.set_value(bridgeParamInfo.value);

    		// An originalValue of null or the literal text "null" both mean there is no
    		// client-specified text.
    		if (bridgeParamInfo.originalValue != null && (! bridgeParamInfo.originalValue.equals("null"))) {
    			bridgeParam.setClientSpecifiedText(bridgeParamInfo.originalValue); 
    		} else {
    			bridgeParam.setClientSpecifiedText(null);
    		}
            bridgeParams[j] = bridgeParam;
        }
        config.setBridgeParameter(bridgeParams);
    }

    /**
     * Returns the choice list for a select control. BOOLEAN parameters always get the fixed
     * True/False pair, even if the bridge supplies possible values. Other parameters get one
     * option per possible value, with the identifier as key and the value as label. The result is
     * null when there are no possible values.
     */
    private JSONArray getBridgeParamInfoOptions(BridgeParameterInfo param,
            GetBridgeInformationResponseBridgeParameter paramReq)
    {
        JSONArray jsonOptions = null;

        if ("BOOLEAN".equals(paramReq.getType().getValue())) {
            ArrayList options = new ArrayList();
            // BridgeOption is an inner class of BridgeParameterInfo, so each option is created
            // through the param instance.
            options.add(param.new BridgeOption("True", "True"));
            options.add(param.new BridgeOption("False", "False"));
            jsonOptions = new JSONArray(options);
        } else if ((paramReq.getPossibleValue() != null) &&
                (paramReq.getPossibleValue().length > 0)) {
            GetBridgeInformationResponseBridgeParameterPossibleValue[] possibleValues =
                    paramReq.getPossibleValue();
            ArrayList options = new ArrayList();
            for (int i = 0; i < possibleValues.length; i++) {
                options.add(param.new BridgeOption(possibleValues[i]
                        .getIdentifier(), possibleValues[i].get_value()));
            }
            jsonOptions = new JSONArray(options);
        }
        return jsonOptions;
    }

    /**
     * Copies the previously used values as strings; returns null rather than an empty list when
     * there are none.
     */
    private ArrayList getBridgeParamInfoHistorical(BridgeParameterInfo info,
            GetBridgeInformationResponseBridgeParameter paramReq)
    {
        ArrayList options = null;
        if ((paramReq.getHistoricalValue() != null) &&
                (paramReq.getHistoricalValue().length > 0)) {
            BridgeParameterValue[] values = paramReq.getHistoricalValue();
            options = new ArrayList();
            for (int i = 0; i < values.length; i++) {
                options.add(new String(values[i].get_value()));
            }
        }
        return options;
    }

	/**
	 * Maps a bridge parameter type to the GUI control name. ENUMERATED and BOOLEAN both become
	 * "select", and STRING, NUMERIC and the repository types become "text". Any value not listed
	 * stays "unknown". preProcessFileOptions and postProcessFileOptions compare against the "file"
	 * and "directory" results.
	 */
	protected String getBridgeParamInfoType(TypeType type)
    {
        String paramType = "unknown";
        if ("FILE".equals(type.getValue()))
            paramType = "file";
        else if ("DIRECTORY".equals(type.getValue()))
            paramType = "directory";
        else if ("ENUMERATED".equals(type.getValue()))
            paramType = "select";
        else if ("PASSWORD".equals(type.getValue()))
            paramType = "password";
        else if ("STRING".equals(type.getValue()))
            paramType = "text";
        else if ("BOOLEAN".equals(type.getValue()))
            paramType = "select";
		else if ("NUMERIC".equals(type.getValue()))
			paramType = "text";
        else if ("REPOSITORY_MODEL".equals(type.getValue()))
            paramType = "text";
        else if ("REPOSITORY_SUBSET".equals(type.getValue()))
            paramType = "text";
        return paramType;
    }

    /***
     * This method grabs the MIMB log messages and adds them to the given list
     * @param mimbLog - LogType object containing the Messages
     * @param messages - ArrayList of LogMessage objects
     * @param mimbExecutionSuccess - boolean for if the execution was successful 
     */
    private void formatMimbLog(LogType mimbLog, ArrayList messages, boolean mimbExecutionSuccess)
    {
        MessageType messageTypes[] = mimbLog.getMessage();
        // A log with no messages adds nothing, and the UNSUCCESSFUL entry is skipped too.
        if (messageTypes == null) {
        	return;
        }
        for (int j = 0; j < messageTypes.length; j++) {
            MessageType messageType = messageTypes[j];
            MessageLevel type = messageType.getType();
            String text = messageType.get_value();
            LogMessage message = null;

            // ERROR and FATAL both map to SEVERE; any level other than these and WARNING is
            // recorded as INFO.
            if (MessageLevel.ERROR.equals(type) || MessageLevel.FATAL.equals(type)) {
                message = new LogMessage("SEVERE", text);
            } else if (MessageLevel.WARNING.equals(type)) {
                message = new LogMessage("WARNING", text);
            } else { // message LEVEL_INFO
                message = new LogMessage("INFO", text);
            }
            messages.add(message);
        }
        // Appended after the real messages, so the failure marker is always the last entry of this
        // batch.
        if (!mimbExecutionSuccess) {
    	    LogMessage mLog = new LogMessage(
    				"UNSUCCESSFUL",
    				"Error occurred.");
    	    messages.add(mLog);
        }
    }

    /**
     * This method is used to upload file names/content to MIMB before the mapping
     *
     * @param mimbDriver - MimbDriver object
     * @param bridgeParams - ArrayList of BridgeParameterInfo objects
     * @throws MimbErrorResponse
     * @throws MimbAgentFault
     * @throws ServiceException
     * @throws IOException
     */
    protected static void preProcessFileOptions(MimbDriver mimbDriver,
            ArrayList bridgeParams) throws MimbErrorResponse, MimbAgentFault,
            ServiceException, IOException
    {
        // Only BridgeFileParameterInfo entries are handled; plain parameters are skipped. A
        // readable parameter with a non-empty value is uploaded. Every other file parameter,
        // whether it is for writing or has an empty value, gets a fresh temporary remote file or
        // directory. Any type other than "file" or "directory" stops the loop with
        // IllegalStateException, after earlier entries have already been processed.
        for (Iterator iter = bridgeParams.iterator(); iter.hasNext(); ) {
            BridgeParameterInfo parameter = (BridgeParameterInfo) iter.next();
            if (parameter instanceof BridgeFileParameterInfo) {
            	BridgeFileParameterInfo fileOptionInfo = (BridgeFileParameterInfo) parameter;

                if (fileOptionInfo.isForReading() &&
                        (fileOptionInfo.getValue() != null) &&
                        (fileOptionInfo.getValue().length() > 0)) {
                    // upload the user chosen file or directory
                    if ("file".equals(fileOptionInfo.getType())) {
                        // The file branch checks fileOptionInfo's type and the directory branch
                        // checks parameter's; both are the same object here.
                        RemoteMIMBHelper.uploadFile(mimbDriver, fileOptionInfo);
                    } else if ("directory".equals(parameter.getType())) {
                        RemoteMIMBHelper.uploadDirectory(mimbDriver, fileOptionInfo);
                    } else {
                        throw new IllegalStateException(
                                "Unexpected option type: " + fileOptionInfo.getType());
                    }
                } else {
                    if ("file".equals(fileOptionInfo.getType())) {
                        RemoteMIMBHelper.createTempFile(mimbDriver, fileOptionInfo);
                    } else if ("directory".equals(fileOptionInfo.getType())) {
                        RemoteMIMBHelper.createTempDir(mimbDriver, fileOptionInfo);
                    } else {
                        throw new IllegalStateException(
                                "Unexpected option type: " + fileOptionInfo.getType());
                    }
                }
            }
        }
    }

    /**
     * This method is used to download remote file after a successful mapping
     *
     * @param mimbDriver - MimbDriver object 
     * @param bridgeParams - ArrayList of BridgeParameterInfo objects
     * @param fileRoot - String prefixed to the remote file handle when no original file name is set
     * @param mimbExecutionSuccess - boolean for the success of the mapping
     * @throws MimbErrorResponse
     * @throws MimbAgentFault
     * @throws ServiceException
     * @throws IOException
     */
    protected static DownloadFileStuff postProcessFileOptions(MimbDriver mimbDriver,
            ArrayList bridgeParams, String fileRoot, boolean mimbExecutionSuccess)
            throws MimbErrorResponse, MimbAgentFault, ServiceException, IOException
    {
    	// Downloads the outputs of a run and then deletes every temporary remote file and
    	// directory named by the parameters' remote handles. Deletion happens even when the run
    	// failed, so it is not skipped on failure. Returns the collected file names with a
    	// download type, or null when nothing was downloaded.
    	DownloadFileStuff dStuff = new DownloadFileStuff();
    	ArrayList fileList = new ArrayList();
        for (Iterator iter = bridgeParams.iterator(); iter.hasNext(); ) {
            BridgeParameterInfo parameter = (BridgeParameterInfo) iter.next();
            if (parameter instanceof BridgeFileParameterInfo) {
            	BridgeFileParameterInfo fileOptionInfo = (BridgeFileParameterInfo) parameter;
            	
            	// A parameter with no original name gets fileRoot plus its remote handle. For
            	// example, root "out/" and handle "123" give "out/123", which becomes the local
            	// download target. A null original name would throw here.
            	if (fileOptionInfo.getOriginalFileName().equals(_NULL_FILENAME)) {
                    fileOptionInfo.setOriginalFileName(fileRoot+
                    		fileOptionInfo.getRemoteFileHandle());
                }
                // Nothing is downloaded for a failed run or for read-only parameters; those items
                // are only deleted below.
                if (fileOptionInfo.isForWriting() && mimbExecutionSuccess) {
                    if ("file".equals(parameter.getType())) {
                            MimbUtil.downloadFile(mimbDriver, 
                            		fileOptionInfo.getOriginalFileName(), 
                            		fileOptionInfo.getRemoteFileHandle());
                             // With mixed outputs the download type holds whatever the last
                             // downloaded item set.
                             dStuff.setDownloadType("FILE");
                             fileList.add(fileOptionInfo.getOriginalFileName());
                    } else if ("directory".equals(parameter.getType())) {
                            MimbUtil.downloadDirectory(mimbDriver, 
                    		    fileOptionInfo.getOriginalFileName(), fileOptionInfo.
                    		    getRemoteFileHandle());
                             dStuff.setDownloadType("DIRECTORY");
                             fileList.add(fileOptionInfo.getOriginalFileName());
                    } else {
                        throw new IllegalStateException("Unexpected option type: " +
                                parameter.getType());
                    }
                }
                // Runs for every file parameter, including inputs that were uploaded and outputs
                // just downloaded, so remote copies do not outlive the run.
                if ("file".equals(parameter.getType())) {
                        mimbDriver.getFileaccess().deleteTemporaryFile(
                    		    new DeleteTemporaryFileRequest(
                    				fileOptionInfo.getRemoteFileHandle()));
                } else if ("directory".equals(parameter.getType())) {
                        mimbDriver.getFileaccess().deleteTemporaryDirectory(
                        		new DeleteTemporaryDirectoryRequest(
                        				fileOptionInfo.getRemoteFileHandle()));
                } else {
                    throw new IllegalStateException("Unexpected option type: " +
                            parameter.getType());
                }
            }
        }
        if (fileList.size() > 0) {
        	dStuff.setFileList(fileList);
        	return dStuff;
        }
        return null;
    }
    
    /**
     * Marks the driver as local only when its URL is exactly equal to the local MIMB path.
     * getBridgeOptions reads that flag to decide whether non-transferable file parameters are
     * allowed.
     */
    public void setMimbLocal() {
        String mimbPathLocal = SessionMemento.getLocalMimbPath();
    	mimbDriver.setLocal(mimbPathLocal.equals(mimbDriver.getMimbUrl()));
    }

    /**
     * Two facades are equal when they refer to the same MIMB path.
     * 
     * @param other
     * @return
     */
    public boolean equals(Object other) {
    	if (!(other instanceof MimbServiceFacade)) {
    		return false;
    	}
    	MimbServiceFacade that = (MimbServiceFacade) other;
    	
    	return(Objects.equals(this.currentMimbPath, that.currentMimbPath));
    }

    /**
     * Hashes the same single field that equals compares, so equal facades get equal hashes; a null
     * path hashes to 0.
     */
    public int hashCode() {
        return Objects.hashCode(currentMimbPath);
    }

	/**
	 * Requests the metamodel mapping between source and target. "outer", "import-outer" and
	 * "export-outer" select the matching outer types, and any other text selects INNER. A null
	 * mappingType throws NullPointerException. Returns a flat list in which each class row is
	 * followed by its attribute rows.
	 */
	public ArrayList getMappings(String source, String target, String mappingType) throws CommandFaultException
	{
        MappingTypeType type = MappingTypeType.INNER;
        if (mappingType.equals("outer"))
        {
            type = MappingTypeType.FULL_OUTER;
        }
        else if (mappingType.equals("import-outer"))
        {
            type = MappingTypeType.OUTER_IMPORT;
        }
        else if (mappingType.equals("export-outer"))
        {
            type = MappingTypeType.OUTER_EXPORT;
        }
        
		GetMetamodelMappingRequest getMappingReq = null;
		GetMetamodelMappingResponse getMappingResp = null;
		try {
		    	getMappingReq = new GetMetamodelMappingRequest(source, target, type, LANGUAGE, null);
		    	getMappingResp = mimbDriver.getMimb().getMetamodelMapping(getMappingReq, oemLicenseToken);
		} catch (RemoteException e) {
			throw new CommandFaultException(e);
		} catch (ServiceException e) {
            throw new CommandFaultException(e);
        }

		ArrayList mappings = new ArrayList();

		if (getMappingResp != null)
		{
		    MappingSpecificationClass respMs;
		    
			// One Mapping per class, followed by one Mapping per attribute of that class.
			for (int i = 0; i < getMappingResp.getMappingSpecificationClass().length; i++)
			{
				respMs = getMappingResp.getMappingSpecificationClass(i);
				// Class rows are flagged true and attribute rows false, so the list can be
				// regrouped later. Null import and export names or comments become "".
				mappings.add(new Mapping(
					respMs.getImportName()    == null ? "" : respMs.getImportName(),
					respMs.getImportComment() == null ? "" : respMs.getImportComment(),
					respMs.getMirName(),
					respMs.getExportName()    == null ? "" : respMs.getExportName(),
					respMs.getExportComment() == null ? "" : respMs.getExportComment(),
					true));
				if (respMs.getMappingSpecificationAttribute() != null)
				for (int j1 = 0; j1 < respMs.getMappingSpecificationAttribute().length; j1++) 
				{
                    ElementMappingType respEm = respMs.getMappingSpecificationAttribute(j1);
					mappings.add(new Mapping(
						respEm.getImportName()    == null ? "" : respEm.getImportName(),
						respEm.getImportComment() == null ? "" : respEm.getImportComment(),
						respEm.getMirName(),
						respEm.getExportName()    == null ? "" : respEm.getExportName(),
						respEm.getExportComment() == null ? "" : respEm.getExportComment(),
						false));
				}
			}
		}
		return mappings;
	}
	
	/**
	 * Lists a remote directory as RemoteFile entries. If the first request fails for any reason or
	 * returns null, a second request with a null directory is sent, and its failure is raised as
	 * CommandFaultException. Hidden files are dropped, but hidden directories stay so they can
	 * still be browsed.
	 */
	public List getRemoteFiles(String remoteDirectory, SessionMemento sMemento) throws CommandFaultException
	{
		List result = new ArrayList();
		GetDirectoryContentResponse directoryContent = null;
		try {
            directoryContent = mimbDriver.getFilebrowse().getDirectoryContent(
                new GetDirectoryContentRequest(remoteDirectory));
		} catch (MimbAgentFault e) {
			// Recovered below by falling back on the default directory.
		} catch (RemoteException e) {
		} catch (ServiceException e) {
		} finally {
	        // The finally block runs after any of the silent catches above, so every first-request
	        // failure reaches this fallback.
	        if (directoryContent == null) {
				// Fall back on the agent's default directory.
				try {
		            directoryContent = mimbDriver.getFilebrowse().getDirectoryContent(
		                new GetDirectoryContentRequest(null));
				} catch (MimbAgentFault e) {
					throw new CommandFaultException(e);
				} catch (RemoteException e) {
					throw new CommandFaultException(e);
				} catch (ServiceException e) {
					throw new CommandFaultException(e);
				}
	        }
		}
		
		FileBrowseType currFb = null;
        FileBrowseType filebrowses[] = directoryContent.getFileBrowseItem();
        // A null item array yields an empty result instead of an error.
        for (int i = 0; filebrowses != null && i < filebrowses.length; i++)
        {
            currFb = filebrowses[i];
            // ignore hidden files but show directories
            if (currFb.isIsDirectory() || !currFb.isIsHidden())
            {
            	result.add(new RemoteFile(
            			currFb.getName(), 
            			currFb.getFilePath(), 
            			currFb.getLastModified(), 
            			currFb.getLength(), 
            			currFb.isIsDirectory(), 
            			currFb.isCanRead(), 
            			currFb.isCanWrite()));
            }
        }	
        return result;
	}
	
	// Sorts bridges by vendor name, tool name, descending version and descending direction.
	class BridgeComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			BridgeListData bd1 = (BridgeListData) o1;
			BridgeListData bd2 = (BridgeListData) o2;
			
			// primary vendor name (vnam)
			String vnam1 = bd1.vnam == null ? "" : bd1.vnam;
			String vnam2 = bd2.vnam == null ? "" : bd2.vnam;
			int vCmp = vnam1.compareToIgnoreCase(vnam2);
			if (vCmp != 0) 
				return vCmp;

			// secondary tool name (tnam)
			String tnam1 = bd1.tnam == null ? "" : bd1.tnam;
			String tnam2 = bd2.tnam == null ? "" : bd2.tnam;
			int tCmp = tnam1.compareToIgnoreCase(tnam2);
			if (tCmp != 0) 
				return tCmp;
			
			// tertiary version name (tver)
			String tver1 = bd1.tver == null ? "" : bd1.tver;
			String tver2 = bd2.tver == null ? "" : bd2.tver;
			int verCmp = tver1.compareToIgnoreCase(tver2);
			if (verCmp != 0) 
				return -verCmp;
			
			// quaternary direction (dir)
			String dir1 = bd1.dir == null ? "" : bd1.dir;
			String dir2 = bd2.dir == null ? "" : bd2.dir;
			int dCmp = dir1.compareToIgnoreCase(dir2);
			if (dCmp != 0) 
				return -dCmp;
			
			// Rows matching on all four keys keep their original relative order, since
			// Collections.sort is stable.
			return 0;
		}
		
	};
	
}
