package MITI.web.MIMBWeb;

import MITI.sf.client.axis.gen.GetBridgeInformationResponseBridgeParameter;
import MITI.web.MIMBWeb.exceptions.FacadeFaultException;
import MITI.web.MimbService.MimbServiceExportFacade;
import MITI.web.MimbService.MimbServiceImportFacade;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Class to hold state of users's web session and servlet session.
 */
public class SessionMemento
{

	/** System property to set MIMB web services path **/
	public static String MIMBPathToken = "miti.mimbwebservices.url";
	/** Place holder for the MIMB web services path **/
	public static String MIMBPathDefault = "__MITI_MIMBWEBSERVICES_URL__";
	/** Sets the path to the local MIMBWeb Services **/
	protected static String LocalMimbPath = null;
	/** Hashtable of facades for the MIMBWebServices, keyed by URL **/
    private Hashtable hashImportFacades = new Hashtable();
    private Hashtable hashExportFacades = new Hashtable();
	/** Current bridge user selected from the bridge list **/
	private BridgeListData importBridgeData = null;
	/** Cache of current bridge's params **/
	private GetBridgeInformationResponseBridgeParameter[] cacheImportBridgeParams = null;
	private GetBridgeInformationResponseBridgeParameter[] cacheExportBridgeParams = null;
	/** Directory of uploaded files */
	private File uploadedFilesDir = null;
	/** MIMB operational data (task and status) */
	private File tmpXmiFile = null;
	private boolean doneProcessing = false;
	private String mimbProcessId = null;
	private String mimbLogFileHandle = null;
	private ArrayList exportXmiOptions = null;
	private ArrayList exportBridgeOptions = null;
	private ArrayList importBridgeOptions = null;
	private ArrayList importXmiOptions = null;
	private DownloadFileStuff downloadedFiles;
	/** flag to detect download scenario */
	private boolean isDownloadScenario = false;
	/** Identifier for the web users (hostname (ip) and/or user name */
	private String userHostName = null;
	private ArrayList tempRemoteHosts = new ArrayList();
	private String tmpXmiFilePath = null;

	public static void setLocalMimbPath(String path)
	{
		SessionMemento.LocalMimbPath = path;
	}

	public static String getLocalMimbPath()
	{
		return SessionMemento.LocalMimbPath;
	}

	public String getMimbLogFileHandle() 
	{
		return this.mimbLogFileHandle;
	}

	public void setMimbLogFileHandle(String mimbLogFileHandle) 
	{
		this.mimbLogFileHandle = mimbLogFileHandle;
	}

	public String getMimbProcessId()
	{
		return this.mimbProcessId;
	}

	public void setMimbProcessId(String mimbProcessId) 
	{
		this.mimbProcessId = mimbProcessId;
	}

	public boolean isDoneProcessing() 
	{
		return this.doneProcessing;
	}

	public void setDoneProcessing(boolean doneProcessing) 
	{
		this.doneProcessing = doneProcessing;
	}

	public SessionMemento(String hostAddress)
	{
		this.userHostName = hostAddress;
	}

	public void setTmpXmiFile(File uploadedFile)
	{
		if (this.tmpXmiFile != null)
			this.tmpXmiFile.delete();
		this.tmpXmiFile = uploadedFile;
	}
	
	public void setTmpXmiFilePath(String path)
	{
		if (this.tmpXmiFile != null)
			this.tmpXmiFile.delete();
		this.tmpXmiFile = null;
		this.tmpXmiFilePath = path;
	}
	
	public String getTempXmiFilePath()
	{
		if (tmpXmiFile != null)
			return tmpXmiFile.getAbsolutePath();
		else 
			return tmpXmiFilePath;
	}

	/**
	 * Return the user ID
	 */
	public String getUserIdentity()
	{
		return this.userHostName;
	}

	/**
	 * Appends the given part to the user identity.
	 */
	public void updateUserIdentity(String newPart)
	{
		this.userHostName += "_" + newPart;
	}

	
	public void setUploadedFilesDir(File uploadedFilesDir) throws IOException
	{
		if (this.uploadedFilesDir != null)
			delFile(this.uploadedFilesDir);
		this.uploadedFilesDir = uploadedFilesDir;
	}

	
	
	
	/**
	 *  Delete a file or directory and all files underneath.
	 *
	 *@param  delMe  file or directory to delete
	 *@return        false if something could not be deleted
	 */
	private boolean delFile(File delMe)
								throws IOException
	{
		if (delMe == null || !delMe.exists())
		{
			return true;
		}
		File[] files;

		if (delMe.isDirectory())
		{
			files = delMe.listFiles();
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (!delFile(files[i]))
					{
						return false;
					}
				}
			}
		}
		if (delMe.delete())
		{
			return true;
		}
		return false;
	}

	public static String getNullMessage()
	{
		return "Your session has expired. Please refresh the browser.";
	} // end getNullMessage();
	
	public MimbServiceExportFacade getExportFacade(String url)
	{
		MimbServiceExportFacade facade = (MimbServiceExportFacade) hashExportFacades.get(url);
    	if (facade == null)
    	{
    		try
    		{
    			facade = new MimbServiceExportFacade(url);
    			hashExportFacades.put(url, facade);
    			if (LocalMimbPath != null)
    				facade.setMimbLocal();
    		}
    		catch (FacadeFaultException e)
    		{
    			return null;
    		}
    	}
        return facade;
	}
	
	public MimbServiceImportFacade getImportFacade(String url)
	{
		MimbServiceImportFacade facade = (MimbServiceImportFacade) hashImportFacades.get(url);
    	if (facade == null)
    	{
    		try
    		{
    			facade = new MimbServiceImportFacade(url);
    			hashImportFacades.put(url, facade);
    			if (LocalMimbPath != null)
    				facade.setMimbLocal();
    		}
    		catch (FacadeFaultException e)
    		{
    			return null;
    		}
    	}

        return facade;
    	
	}

	public void storeImportBridgeParameters(GetBridgeInformationResponseBridgeParameter[] params)
	{
		this.cacheImportBridgeParams = params;
	}

	public GetBridgeInformationResponseBridgeParameter[] getImportBridgeParameters()
	{
		return this.cacheImportBridgeParams;
	}

	public void storeExportBridgeParameters(GetBridgeInformationResponseBridgeParameter[] params)
	{
		this.cacheExportBridgeParams = params;
	}

	public GetBridgeInformationResponseBridgeParameter[] getExportBridgeParameters()
	{
		return this.cacheExportBridgeParams;
	}

	public static String getURL(String[] urls)
	{
		String url = null;
		if ((urls != null) && (!urls[0].equals("localhost")))
			url = new StringBuffer(urls[0]).append("/").append(Helper._SERVICENAME).toString();

		return url;
	}

	protected void finalize()
	{
		setTmpXmiFile(null);
		try {
			setUploadedFilesDir(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ArrayList getExportBridgeOptions() {
		return exportBridgeOptions;
	}

	public void setExportBridgeOptions(ArrayList exportBridgeOptions) {
		this.exportBridgeOptions = exportBridgeOptions;
	}

	public ArrayList getExportXmiOptions() {
		return exportXmiOptions;
	}

	public void setExportXmiOptions(ArrayList exportXmiOptions) {
		this.exportXmiOptions = exportXmiOptions;
	}

	public ArrayList getImportBridgeOptions() {
		return importBridgeOptions;
	}

	public void setImportBridgeOptions(ArrayList importBridgeOptions) {
		this.importBridgeOptions = importBridgeOptions;
	}

	public ArrayList getImportXmiOptions() {
		return importXmiOptions;
	}

	public void setImportXmiOptions(ArrayList importXmiOptions) {
		this.importXmiOptions = importXmiOptions;
	}

	public void setDownloadedFiles(DownloadFileStuff downloadedFiles) {
		this.downloadedFiles = downloadedFiles;
	}

	public DownloadFileStuff getDownloadedFiles() {
		return downloadedFiles;
	}

	public void addRemoteHost(String name, String url, String type)
	{
		RemoteHost host = new RemoteHost(name, url, type);
		this.tempRemoteHosts.add(host);
	}

	public ArrayList getTempRemoteHosts() {
		return tempRemoteHosts;
	}

	public boolean isDownloadScenaratio() {
		return isDownloadScenario;
	}

	public void setDownloadScenaratio(boolean isDownloadScenaratio) {
		this.isDownloadScenario = isDownloadScenaratio;
	}

	public BridgeListData getImportBridge()
	{
		return importBridgeData;
	}

	public void setImportBridge(BridgeListData bridgeData)
	{
		this.importBridgeData = bridgeData;
	}

	
} // end SessionMemento class
