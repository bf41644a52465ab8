/*
 * Stand-in for the bridge agent (the MIMB WebServices), which no registry serves:
 * a small standalone server of /MIMBWebServices that does the agent's work on this
 * machine for the client library stand-in (MITI.sf.client.axis.MimbClient).
 * Its bridges come from the catalogue bridges.json, the users' saved servers from
 * preferences.json, both in its data folder. As a plain stand-in for the bridge
 * engine, a run converts nothing: the model read by the import bridge is written
 * by the export bridge as it is.
 *
 * Start: MimbAgent [port (19980)] [data folder (stubs/agent)]
 */
package MITI.sf.agent;

import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.gen.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MimbAgent implements MimbPortType, FileAccessPortType, FileBrowsePortType, ConfigurationPortType, LogPortType
{
	private final HttpServer server;
	private final File dataFolder;
	private final Map<String, JSONObject> bridges = new LinkedHashMap<String, JSONObject>();
	private final File tempRoot;
	private final Map<String, File> tempEntries = new HashMap<String, File>();
	private final Map<String, Run> runs = new HashMap<String, Run>();
	private final Map<String, Set<String>> history = new HashMap<String, Set<String>>();
	private final AtomicInteger counter = new AtomicInteger();

	public static void main(String[] args) throws IOException
	{
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : 19980;
		MimbAgent agent = start(port, new File((args.length > 1) ? args[1] : "stubs/agent"));
		System.out.println("MIMB agent stand-in serving http://127.0.0.1:" + agent.getPort() + "/MIMBWebServices");
	}

	/** Starts an agent on the port (0: a free one) with the catalogue and preferences of the data folder. */
	public static MimbAgent start(int port, File dataFolder) throws IOException
	{
		return new MimbAgent(port, dataFolder);
	}

	private MimbAgent(int port, File dataFolder) throws IOException
	{
		this.dataFolder = dataFolder;
		JSONArray catalogue = new JSONArray(read(new File(dataFolder, "bridges.json")));
		for (int i = 0; i < catalogue.length(); i++)
			bridges.put(catalogue.getJSONObject(i).getString("id"), catalogue.getJSONObject(i));
		tempRoot = Files.createTempDirectory("mimb-agent").toFile();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/MIMBWebServices", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException
			{
				serve(exchange);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/* GET tells the agent apart; POST calls a port's method: port name, method name, arguments. */
	private void serve(HttpExchange exchange) throws IOException
	{
		exchange.getResponseHeaders().add(MimbClient.AGENT_HEADER, "stand-in");
		if (!"POST".equals(exchange.getRequestMethod())) {
			byte[] body = "MIMBWebServices".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			return;
		}
		boolean ok = false;
		Object result;
		try {
			ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
			Class port = Class.forName("MITI.sf.client.axis.gen." + (String) in.readObject());
			String methodName = (String) in.readObject();
			Object[] args = (Object[]) in.readObject();
			Method method = null;
			for (Method m : port.getMethods())
				if (m.getName().equals(methodName))
					method = m;
			result = method.invoke(this, args);
			ok = true;
		} catch (InvocationTargetException e) {
			result = e.getCause();
		} catch (Exception e) {
			result = new RemoteException("Bad request to the MIMB WebServices: " + e);
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buffer);
		out.writeBoolean(ok);
		out.writeObject(result);
		out.close();
		exchange.sendResponseHeaders(200, buffer.size());
		exchange.getResponseBody().write(buffer.toByteArray());
		exchange.close();
	}

	/* ---------------- bridges ---------------- */

	private JSONObject bridge(String id) throws MimbAgentFault
	{
		JSONObject bridge = (id == null) ? null : bridges.get(id);
		if (bridge == null)
			throw new MimbAgentFault("Unknown bridge: " + id);
		return bridge;
	}

	public GetBridgeSpecsResponse getBridgeSpecs(String userIdentity, OEMLicenseToken token)
	{
		List<GetBridgeSpecsResponseModelBridge> specs = new ArrayList<GetBridgeSpecsResponseModelBridge>();
		for (JSONObject b : bridges.values()) {
			JSONObject vendor = b.getJSONObject("vendor");
			JSONObject tool = b.getJSONObject("tool");
			specs.add(new GetBridgeSpecsResponseModelBridge(
				new GetBridgeSpecsResponseModelBridgeBridge(b.getString("id"), b.getString("name"), b.optBoolean("enabled", true),
					DirectionType.valueOf(b.getString("direction")), b.optBoolean("windowsOnly"), b.optBoolean("toolRequired"),
					b.optBoolean("browsable"), b.optBoolean("multiModel"), b.optString("level", null)),
				new GetBridgeSpecsResponseModelBridgeVendor(vendor.optString("id", null), vendor.optString("name", null), vendor.optString("web", null)),
				new GetBridgeSpecsResponseModelBridgeTool(tool.optString("name", null), tool.optString("previousName", null),
					tool.optString("versions", null), tool.optString("web", null)),
				new GetBridgeSpecsResponseModelBridgeMethodology(b.optString("methodology", null))));
		}
		return new GetBridgeSpecsResponse(specs.toArray(new GetBridgeSpecsResponseModelBridge[0]));
	}

	public GetBridgeListResponse getBridgeList(BridgeListType request, OEMLicenseToken token)
	{
		List<BridgeType> list = new ArrayList<BridgeType>();
		for (JSONObject b : bridges.values()) {
			String direction = b.getString("direction");
			if ((direction.equals(request.getDirection().getValue()) || direction.equals("BOTH"))
				&& (b.optBoolean("enabled", true) || Boolean.TRUE.equals(request.getIncludeDisabled())))
				list.add(new BridgeType(b.getString("id"), new BridgeDisplayNameType(b.getString("name"))));
		}
		return new GetBridgeListResponse(list.toArray(new BridgeType[0]));
	}

	public GetBridgeInformationResponse getBridgeInformation(GetBridgeInformationRequest request, OEMLicenseToken token)
		throws MimbAgentFault
	{
		JSONObject b = bridge(request.getBridgeIdentifier());
		JSONArray params = b.getJSONArray("parameters");
		GetBridgeInformationResponseBridgeParameter[] result = new GetBridgeInformationResponseBridgeParameter[params.length()];
		for (int i = 0; i < params.length(); i++) {
			JSONObject p = params.getJSONObject(i);
			JSONArray values = p.optJSONArray("values");
			GetBridgeInformationResponseBridgeParameterPossibleValue[] possible = null;
			for (int j = 0; values != null && j < values.length(); j++) {
				if (possible == null)
					possible = new GetBridgeInformationResponseBridgeParameterPossibleValue[values.length()];
				possible[j] = new GetBridgeInformationResponseBridgeParameterPossibleValue(values.getString(j), values.getString(j));
			}
			JSONArray extensions = p.optJSONArray("extensions");
			String[] fileExtension = null;
			for (int j = 0; extensions != null && j < extensions.length(); j++) {
				if (fileExtension == null)
					fileExtension = new String[extensions.length()];
				fileExtension[j] = extensions.getString(j);
			}
			BridgeParameterValue[] historical = null;
			synchronized (history) {
				Set<String> used = history.get(historyKey(request.getUserIdentity(), b.getString("id"), p.getString("id")));
				if (used != null) {
					historical = new BridgeParameterValue[used.size()];
					Iterator<String> it = used.iterator();
					for (int j = 0; it.hasNext(); j++)
						historical[j] = new BridgeParameterValue(it.next());
				}
			}
			result[i] = new GetBridgeInformationResponseBridgeParameter(p.getString("id"), p.optString("name", p.getString("id")),
				p.optString("description", ""), TypeType.valueOf(p.getString("type")), new BridgeParameterValue(p.optString("default", "")),
				OpenModeType.valueOf(p.optString("openMode", "DEFAULT")), fileExtension, possible, historical,
				p.optBoolean("mandatory"), p.optBoolean("transferable", true));
		}
		return new GetBridgeInformationResponse(b.optString("description", ""), result);
	}

	private static String historyKey(String user, String bridge, String param)
	{
		return user + "\n" + bridge + "\n" + param;
	}

	/* Metamodel mapping: inner = classes (and attributes) of both bridges; full outer = of either; import/export outer = of that side. */
	public GetMetamodelMappingResponse getMetamodelMapping(GetMetamodelMappingRequest request, OEMLicenseToken token)
		throws MimbAgentFault
	{
		Map<String, Set<String>> importClasses = classes(bridge(request.getImportBridgeIdentifier()));
		Map<String, Set<String>> exportClasses = classes(bridge(request.getExportBridgeIdentifier()));
		MappingTypeType type = request.getMappingType();
		List<MappingSpecificationClass> result = new ArrayList<MappingSpecificationClass>();
		for (String cls : select(importClasses.keySet(), exportClasses.keySet(), type)) {
			Set<String> fromImport = importClasses.containsKey(cls) ? importClasses.get(cls) : new LinkedHashSet<String>();
			Set<String> fromExport = exportClasses.containsKey(cls) ? exportClasses.get(cls) : new LinkedHashSet<String>();
			List<ElementMappingType> attributes = new ArrayList<ElementMappingType>();
			for (String attribute : select(fromImport, fromExport, type))
				attributes.add(new ElementMappingType(fromImport.contains(attribute) ? attribute : null, null, attribute,
					fromExport.contains(attribute) ? attribute : null, null));
			result.add(new MappingSpecificationClass(importClasses.containsKey(cls) ? cls : null, null, cls,
				exportClasses.containsKey(cls) ? cls : null, null, attributes.toArray(new ElementMappingType[0])));
		}
		return new GetMetamodelMappingResponse(result.toArray(new MappingSpecificationClass[0]));
	}

	/* The bridge's metamodel: each class with its attributes, in the catalogue's order. */
	private static Map<String, Set<String>> classes(JSONObject bridge)
	{
		Map<String, Set<String>> classes = new LinkedHashMap<String, Set<String>>();
		JSONArray array = bridge.optJSONArray("classes");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONArray cls = array.getJSONArray(i);
			Set<String> attributes = new LinkedHashSet<String>();
			for (int j = 1; j < cls.length(); j++)
				attributes.add(cls.getString(j));
			classes.put(cls.getString(0), attributes);
		}
		return classes;
	}

	private static Set<String> select(Set<String> fromImport, Set<String> fromExport, MappingTypeType type)
	{
		Set<String> result = new LinkedHashSet<String>();
		if (type == MappingTypeType.OUTER_EXPORT)
			return fromExport;
		result.addAll(fromImport);
		if (type == MappingTypeType.INNER)
			result.retainAll(fromExport);
		else if (type == MappingTypeType.FULL_OUTER)
			result.addAll(fromExport);
		return result;
	}

	/* ---------------- runs ---------------- */

	public StartMimbResponse startMimb(StartMimbRequest request, OEMLicenseToken token)
	{
		int n = counter.incrementAndGet();
		Run run = new Run(request.getRunMimb(), "log" + n);
		synchronized (runs) {
			runs.put("process" + n, run);
		}
		new Thread(run, "mimb-run-" + n).start();
		return new StartMimbResponse("process" + n, run.logHandle);
	}

	public GetMimbExecutionStatusResponse getMimbExecutionStatus(GetMimbExecutionStatusRequest request, OEMLicenseToken token)
		throws MimbAgentFault
	{
		Run run;
		synchronized (runs) {
			run = runs.get(request.getMimbProcessId());
		}
		if (run == null)
			throw new MimbAgentFault("Unknown process: " + request.getMimbProcessId());
		synchronized (run) {
			int from = Math.min(Math.max(request.getStartLine().intValue(), 0), run.lines.size());
			int to = Math.min(run.lines.size(), from + request.getLineCount().intValue());
			MessageType[] lines = run.lines.subList(from, to).toArray(new MessageType[0]);
			return new GetMimbExecutionStatusResponse(run.running, run.successful, new LogType(lines, to < run.lines.size()));
		}
	}

	public void deleteLogFile(DeleteLogFileRequest request) throws MimbAgentFault
	{
		synchronized (runs) {
			for (Iterator<Run> it = runs.values().iterator(); it.hasNext(); ) {
				if (it.next().logHandle.equals(request.getLogFileHandle())) {
					it.remove();
					return;
				}
			}
		}
		throw new MimbAgentFault("Unknown log file: " + request.getLogFileHandle());
	}

	private class Run implements Runnable
	{
		final RunMimbType spec;
		final String logHandle;
		final List<MessageType> lines = new ArrayList<MessageType>();
		boolean running = true;
		boolean successful = true;
		boolean quiet = false;

		Run(RunMimbType spec, String logHandle)
		{
			this.spec = spec;
			this.logHandle = logHandle;
		}

		public void run()
		{
			try {
				byte[] model = side(spec.get_import(), true, null);
				if (model != null && spec.getValidationLevel() != null && spec.getValidationLevel() != ValidationLevelType.NONE) {
					quiet = false;
					log(model.length == 0 ? MessageLevel.WARNING : MessageLevel.INFO,
						"Validation (" + spec.getValidationLevel().getValue() + "): the model has " + model.length + " bytes.");
				}
				if (model != null)
					side(spec.getExport(), false, model);
			} catch (Exception e) {
				log(MessageLevel.ERROR, e.toString());
			}
			synchronized (this) {
				running = false;
			}
		}

		synchronized void log(MessageLevel level, String text)
		{
			if (level == MessageLevel.ERROR || level == MessageLevel.FATAL)
				successful = false;
			else if (quiet)
				return;
			lines.add(new MessageType(level, text));
		}

		/* Runs one bridge: the import side reads the model from its input files, the export side writes it to its output files. */
		private byte[] side(BridgeRunConfigurationType config, boolean isImport, byte[] model) throws IOException
		{
			JSONObject b;
			try {
				b = bridge(config.getBridgeIdentifier());
			} catch (MimbAgentFault e) {
				log(MessageLevel.ERROR, e.getErrorMessage());
				return null;
			}
			quiet = Boolean.TRUE.equals(config.getDisableLog());
			log(MessageLevel.INFO, (isImport ? "Import" : "Export") + " bridge " + b.getString("name") + " started.");
			Map<String, String> values = new HashMap<String, String>();
			BridgeParameterType[] given = config.getBridgeParameter();
			for (int i = 0; given != null && i < given.length; i++) {
				values.put(given[i].getBridgeParameterIdentifier(), given[i].get_value());
				String used = (given[i].getClientSpecifiedText() != null) ? given[i].getClientSpecifiedText() : given[i].get_value();
				if (used != null && used.length() > 0)
					synchronized (history) {
						String key = historyKey(spec.getUserIdentity(), b.getString("id"), given[i].getBridgeParameterIdentifier());
						if (!history.containsKey(key))
							history.put(key, new LinkedHashSet<String>());
						history.get(key).add(used);
					}
			}
			JSONArray params = b.getJSONArray("parameters");
			ByteArrayOutputStream read = new ByteArrayOutputStream();
			boolean transferred = false;
			for (int i = 0; i < params.length(); i++) {
				JSONObject p = params.getJSONObject(i);
				String value = values.get(p.getString("id"));
				boolean empty = value == null || value.length() == 0 || value.equals("null");
				if (empty && p.optBoolean("mandatory")) {
					log(MessageLevel.ERROR, "Missing value of the mandatory parameter " + p.optString("name", p.getString("id")) + ".");
					return null;
				}
				String type = p.getString("type");
				String mode = p.optString("openMode", "DEFAULT");
				if (empty || !(type.equals("FILE") || type.equals("DIRECTORY"))
					|| !(mode.equals("DEFAULT") || mode.equals("READWRITE") || mode.equals(isImport ? "READ" : "WRITE")))
					continue;
				File file = new File(value);
				if (isImport) {
					if (!file.exists()) {
						log(MessageLevel.ERROR, "Cannot find the input " + value + ".");
						return null;
					}
					List<File> files = new ArrayList<File>();
					collect(file, files);
					for (File f : files)
						read.write(Files.readAllBytes(f.toPath()));
					log(MessageLevel.INFO, "Read the model from " + value + " (" + read.size() + " bytes).");
				} else {
					if (type.equals("DIRECTORY")) {
						file.mkdirs();
						JSONArray extensions = p.optJSONArray("extensions");
						file = new File(file, "model." + ((extensions == null) ? "txt" : extensions.getString(0)));
					}
					Files.write(file.toPath(), model);
					log(MessageLevel.INFO, "Wrote the model to " + file.getPath() + " (" + model.length + " bytes).");
				}
				transferred = true;
			}
			if (!transferred)
				log(MessageLevel.WARNING, isImport ? "No input file: the model is empty." : "No output file: the model is not written.");
			log(MessageLevel.INFO, (isImport ? "Import" : "Export") + " bridge " + b.getString("name") + " done.");
			return read.toByteArray();
		}
	}

	private static void collect(File file, List<File> files)
	{
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			Arrays.sort(children);
			for (File child : children)
				collect(child, files);
		} else {
			files.add(file);
		}
	}

	/* ---------------- temp files ---------------- */

	private File entry(String handle) throws MimbErrorResponse
	{
		synchronized (tempEntries) {
			File file = (handle == null) ? null : tempEntries.get(handle);
			if (file == null)
				throw new MimbErrorResponse("Unknown temp file handle: " + handle);
			return file;
		}
	}

	private String register(File file)
	{
		String handle = file.getName().substring(0, file.getName().indexOf('_'));
		synchronized (tempEntries) {
			tempEntries.put(handle, file);
		}
		return handle;
	}

	public GenerateTemporaryFileResponse generateTemporaryFile(String directoryHandle, String fileName) throws RemoteException
	{
		File parent = (directoryHandle == null) ? tempRoot : entry(directoryHandle);
		String name = (fileName == null) ? "file" : new File(fileName).getName();
		File file = new File(parent, "tmp" + counter.incrementAndGet() + "_" + name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new MimbErrorResponse("Cannot create the temp file " + file + ": " + e.getMessage());
		}
		return new GenerateTemporaryFileResponse(file.getPath(), register(file));
	}

	public GenerateTemporaryDirectoryResponse generateTemporaryDirectory(String directoryHandle) throws RemoteException
	{
		File parent = (directoryHandle == null) ? tempRoot : entry(directoryHandle);
		File dir = new File(parent, "tmp" + counter.incrementAndGet() + "_dir");
		dir.mkdirs();
		return new GenerateTemporaryDirectoryResponse(dir.getPath(), register(dir));
	}

	public void uploadFile(String fileHandle, String relativePath, byte[] content) throws RemoteException
	{
		File file = (relativePath == null) ? entry(fileHandle) : new File(entry(fileHandle), relativePath);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), content);
		} catch (IOException e) {
			throw new MimbErrorResponse("Cannot write " + file + ": " + e.getMessage());
		}
	}

	public byte[] downloadFile(String fileHandle, String relativePath) throws RemoteException
	{
		File file = (relativePath == null) ? entry(fileHandle) : new File(entry(fileHandle), relativePath);
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new MimbErrorResponse("Cannot read " + file + ": " + e.getMessage());
		}
	}

	public String[] getTemporaryDirectoryContent(String directoryHandle) throws RemoteException
	{
		File dir = entry(directoryHandle);
		List<File> files = new ArrayList<File>();
		collect(dir, files);
		String[] names = new String[files.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = dir.toPath().relativize(files.get(i).toPath()).toString();
		return names;
	}

	public void deleteTemporaryFile(DeleteTemporaryFileRequest request) throws RemoteException
	{
		delete(request.getFileHandle());
	}

	public void deleteTemporaryDirectory(DeleteTemporaryDirectoryRequest request) throws RemoteException
	{
		delete(request.getFileHandle());
	}

	private void delete(String handle) throws MimbErrorResponse
	{
		List<File> files = new ArrayList<File>();
		File file = entry(handle);
		collect(file, files);
		for (File f : files)
			f.delete();
		file.delete();
		synchronized (tempEntries) {
			tempEntries.remove(handle);
		}
	}

	/* ---------------- folders and preferences ---------------- */

	/** Lists a folder of this machine; no folder: the agent's own folder. */
	public GetDirectoryContentResponse getDirectoryContent(GetDirectoryContentRequest request) throws MimbAgentFault
	{
		File dir = new File((request.getDirectoryPath() == null) ? System.getProperty("user.dir") : request.getDirectoryPath());
		File[] files = dir.listFiles();
		if (files == null)
			throw new MimbAgentFault("The folder " + request.getDirectoryPath() + " does not exist.");
		Arrays.sort(files);
		FileBrowseType[] items = new FileBrowseType[files.length];
		for (int i = 0; i < files.length; i++) {
			Calendar modified = Calendar.getInstance();
			modified.setTimeInMillis(files[i].lastModified());
			items[i] = new FileBrowseType(files[i].getName(), files[i].getAbsolutePath(), modified, files[i].length(),
				files[i].isDirectory(), files[i].isHidden(), files[i].canRead(), files[i].canWrite());
		}
		return new GetDirectoryContentResponse(items);
	}

	/** The remote servers saved for the user in the agent's preferences file. */
	public UserPreferencesType getUserPreferences(GetUserPreferencesRequest request) throws RemoteException
	{
		JSONArray saved;
		try {
			saved = new JSONObject(read(new File(dataFolder, "preferences.json"))).getJSONObject("users").optJSONArray(String.valueOf(request.getUserIdentity()));
		} catch (IOException e) {
			throw new MimbAgentFault("Cannot read the user preferences: " + e.getMessage());
		}
		RemoteModelBridgeServer[] servers = new RemoteModelBridgeServer[(saved == null) ? 0 : saved.length()];
		for (int i = 0; i < servers.length; i++) {
			JSONObject s = saved.getJSONObject(i);
			servers[i] = new RemoteModelBridgeServer(s.getString("name"), s.getString("host"), (short) s.getInt("port"));
		}
		return new UserPreferencesType(servers);
	}

	private static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
