package MITI.web.MIMBWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MITI.sf.agent.MimbAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the web application, through HTTP calls to it as web.xml wires it,
 * with the agent stand-in on a free port.
 */
public class MIMBWebTest
{
	private static MimbAgent agent;
	private static Server server;
	private static String base;
	private static String agentUrl;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception
	{
		agent = MimbAgent.start(0, new File("stubs/agent"));
		agentUrl = "http://127.0.0.1:" + agent.getPort();
		System.setProperty(SessionMemento.MIMBPathToken, agentUrl + "/MIMBWebServices");
		server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/MIMBWeb");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/MIMBWeb/";
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
		agent.stop();
	}

	/** A browser session: keeps the session cookie. */
	static class Session
	{
		final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

		HttpResponse<byte[]> send(HttpRequest.Builder request) throws Exception
		{
			return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		}

		/** GET of an action; params are name, value pairs. */
		String get(String action, String... params) throws Exception
		{
			return new String(bytes(action, params), StandardCharsets.UTF_8).trim();
		}

		byte[] bytes(String action, String... params) throws Exception
		{
			StringBuilder query = new StringBuilder();
			for (int i = 0; i < params.length; i += 2)
				query.append(i == 0 ? "?" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			return send(HttpRequest.newBuilder(URI.create(base + action + ".do" + query))).body();
		}

		/** Uploads the files under their field names; answers field -> staged path. */
		JSONObject upload(File... files) throws Exception
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (File f : files) {
				body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + f.getName() + "\"; filename=\"" + f.getName()
					+ "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(Files.readAllBytes(f.toPath()));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			body.write("--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
			String answer = new String(send(HttpRequest.newBuilder(URI.create(base + "UploadFile.do"))
				.header("Content-Type", "multipart/form-data; boundary=XyZ")
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))).body(), StandardCharsets.UTF_8);
			return new JSONObject(answer.substring(answer.indexOf("({") + 1, answer.lastIndexOf("})") + 1));
		}

		/** Follows a run's log until it is complete; answers all its messages. */
		List<JSONObject> follow(String type) throws Exception
		{
			List<JSONObject> all = new ArrayList<JSONObject>();
			int line = 0;
			for (int tries = 0; tries < 200; tries++) {
				JSONArray messages = new JSONArray(get("GetLogMessages", "type", type, "url", agentUrl, "numberRows", "" + line));
				for (int i = 0; i < messages.length(); i++) {
					JSONObject m = messages.getJSONObject(i);
					all.add(m);
					if (m.getString("level").equals("COMPLETED"))
						return all;
					if (!m.getString("level").equals("UNSUCCESSFUL"))
						line++;
				}
				Thread.sleep(20);
			}
			throw new AssertionError("The run did not complete: " + all);
		}
	}

	private Session session() throws Exception
	{
		Session s = new Session();
		s.get("SetEnvirons");
		s.get("GetBridgeListData", "url", agentUrl, "type", "import");
		return s;
	}

	private File file(String name, String content) throws IOException
	{
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Uploads a model and imports it with the ODBC bridge, until complete. */
	private List<JSONObject> importModel(Session s, String model) throws Exception
	{
		String staged = s.upload(file("model.txt", model)).getString("model.txt");
		s.get("GetBridgeParams", "url", agentUrl, "type", "import", "bridgeId", "MetaIntegrationOdbc");
		String started = s.get("ExecuteImport", "url", agentUrl, "bridgeId", "MetaIntegrationOdbc", "remoteLocation", "false",
			"localFile", "true", "validationCheck", "none", "ModelFormat path", staged, "Dsn", "", "Import views", "True");
		assertTrue(started, started.contains("Sent request to import"));
		return s.follow("import");
	}

	private String export(Session s, String bridge, String... values) throws Exception
	{
		s.get("GetBridgeParams", "url", agentUrl, "type", "export", "bridgeId", bridge);
		List<String> params = new ArrayList<String>(List.of("url", agentUrl, "bridgeId", bridge, "localFile", "false", "downloadFile", "true"));
		params.addAll(List.of(values));
		return s.get("ExecuteExport", params.toArray(new String[0]));
	}

	private static List<String> values(JSONArray array, String key)
	{
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++)
			values.add(array.getJSONObject(i).optString(key, null));
		return values;
	}

	private static JSONObject environ(String answer)
	{
		return new JSONObject(answer.substring(1, answer.length() - 1));
	}

	@Test
	public void setEnvironsOpensTheSessionAndFindsTheAgent() throws Exception
	{
		JSONObject env = environ(new Session().get("SetEnvirons"));
		assertEquals("http://127.0.0.1:19980", env.getString("mimbserviceUrl"));
		assertEquals("false", env.getString("exportOnly"));
		assertEquals(agentUrl + "/MIMBWebServices", SessionMemento.getLocalMimbPath());
	}

	@Test
	public void getEnvironInfoAnswersTheEnvironment() throws Exception
	{
		JSONObject env = environ(session().get("GetEnvironInfo"));
		assertEquals("127.0.0.1", env.getString("localMachine"));
		assertTrue(env.has("hostMachine"));
		assertEquals("false", env.getString("exportOnly"));
	}

	@Test
	public void getListOfBridgesListsEachDirectionByName() throws Exception
	{
		Session s = session();
		String imports = s.get("GetListOfBridges", "url", agentUrl, "type", "import");
		String exports = s.get("GetListOfBridges", "url", agentUrl, "type", "export");
		assertEquals(List.of("CsvRepositoryImport", "MetaIntegrationOdbc", "MetaIntegrationXml"), values(new JSONArray(imports), "id"));
		assertEquals(List.of("CSV Repository (export)", "SQL DDL Script", "UML XMI 1.1", "UML XMI 2.1", "XML Interchange File"),
			values(new JSONArray(exports), "name"));
		// requests at the same time each get the list of their own direction
		List<Callable<String>> calls = new ArrayList<Callable<String>>();
		for (int i = 0; i < 2000; i++) {
			String type = i % 2 == 0 ? "import" : "export";
			calls.add(() -> type + s.get("GetListOfBridges", "url", agentUrl, "type", type));
		}
		ExecutorService pool = Executors.newFixedThreadPool(32);
		for (Future<String> answer : pool.invokeAll(calls))
			assertTrue(answer.get(), answer.get().equals("import" + imports) || answer.get().equals("export" + exports));
		pool.shutdown();
	}

	@Test
	public void getBridgeListDataSortsByVendorToolVersionAndDirection() throws Exception
	{
		JSONArray specs = new JSONArray(session().get("GetBridgeListData", "url", agentUrl, "type", "import"));
		assertEquals(List.of("CsvRepositoryImport", "CsvRepositoryExport", "DdlScript", "MetaIntegrationOdbc", "MetaIntegrationXml",
			"XmiExport", "XmiExport11"), values(specs, "id"));
		JSONObject odbc = specs.getJSONObject(3);
		assertEquals("Interchange", odbc.getString("vnam"));
		assertEquals("ODBC Database", odbc.getString("tnam"));
		assertEquals("3.0", odbc.getString("tver"));
		assertEquals("Relational database (table, column, key)", odbc.getString("meth"));
		assertEquals("True", specs.getJSONObject(0).getString("mult"));
	}

	@Test
	public void getBridgeParamsAnswersTypesDefaultsOptionsAndHistory() throws Exception
	{
		Session s = session();
		JSONArray params = new JSONArray(s.get("GetBridgeParams", "url", agentUrl, "type", "import", "bridgeId", "MetaIntegrationOdbc"));
		assertEquals(List.of("file", "text", "select"), values(params, "type"));
		assertEquals("True", params.getJSONObject(2).getString("value"));
		assertEquals(List.of("True", "False"), values(params.getJSONObject(2).getJSONArray("options"), "id"));
		assertTrue(params.getJSONObject(0).getBoolean("isForReading"));

		importModel(s, "TABLE a");
		String out = tmp.getRoot() + "/history.xmi";
		export(s, "XmiExport11", "File", out);
		s.follow("export");
		assertFalse(s.get("GetBridgeParams", "url", agentUrl, "type", "export", "bridgeId", "XmiExport11").contains(out));
		params = new JSONArray(s.get("GetBridgeParams", "url", agentUrl, "type", "export", "bridgeId", "XmiExport11", "useCache", "false"));
		assertTrue(params.getJSONObject(0).getJSONArray("historicalValues").toList().contains(out));
	}

	@Test
	public void getBridgeInfoAnswersTheDescription() throws Exception
	{
		Session s = session();
		assertEquals("\"Exports the model as a UML XMI 1.1 file.\"", s.get("GetBridgeInfo", "url", agentUrl, "type", "export", "bridgeId", "XmiExport11"));
		assertTrue(s.get("GetBridgeInfo", "url", agentUrl, "type", "import", "bridgeId", "Nope").contains("Unknown bridge: Nope"));
	}

	@Test
	public void uploadFileStagesEachFile() throws Exception
	{
		JSONObject staged = session().upload(file("a.txt", "first"), file("b.sql", "second"));
		assertEquals("first", Files.readString(new File(staged.getString("a.txt")).toPath()));
		assertEquals("second", Files.readString(new File(staged.getString("b.sql")).toPath()));
	}

	@Test
	public void importRunsUntilCompleteAndKeepsTheXmlFile() throws Exception
	{
		Session s = session();
		List<JSONObject> log = importModel(s, "TABLE customer (id, name)");
		assertTrue(log.toString(), values(new JSONArray(log), "text").contains("Import bridge Database (via ODBC) done."));
		assertEquals("The import is complete.", log.get(log.size() - 1).getString("text"));
		assertTrue(export(s, "XmiExport11", "File", tmp.getRoot() + "/m.xmi").contains("Sent request to export"));
	}

	@Test
	public void exportAndDownloadGiveTheModel() throws Exception
	{
		Session s = session();
		importModel(s, "TABLE order (id)");
		export(s, "XmiExport11", "File", tmp.getRoot() + "/order.xmi");
		List<JSONObject> log = s.follow("export");
		assertEquals("The export is complete.", log.get(log.size() - 1).getString("text"));
		assertEquals("TABLE order (id)", new String(s.bytes("DownloadFile", "fileName", "order.xmi"), StandardCharsets.UTF_8));
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse("the download keeps the file open", fd.getCanonicalPath().equals(tmp.getRoot().getCanonicalPath() + "/order.xmi"));
	}

	@Test
	public void severalExportedFilesDownloadAsOneZip() throws Exception
	{
		Session s = session();
		importModel(s, "CLASS Person");
		export(s, "XmiExport", "File", tmp.getRoot() + "/p.xmi", "Report", tmp.getRoot() + "/p.txt", "Profile", "Standard");
		s.follow("export");
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(s.bytes("DownloadFile")));
		List<String> names = new ArrayList<String>();
		for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
			names.add(new File(e.getName()).getName());
			assertEquals("CLASS Person", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals(List.of("p.xmi", "p.txt"), names);
	}

	@Test
	public void downloadWithoutExportAndExportWithoutImportAreRefused() throws Exception
	{
		Session s = session();
		assertEquals("There are no files to be downloaded.", s.get("DownloadFile"));
		assertTrue(export(s, "XmiExport11", "File", "x.xmi").contains("Cannot find the imported XML file."));
	}

	@Test
	public void importErrorsReachTheUser() throws Exception
	{
		Session s = session();
		s.get("GetBridgeParams", "url", agentUrl, "type", "import", "bridgeId", "MetaIntegrationOdbc");
		String missing = tmp.getRoot() + "/none.txt";
		String answer = s.get("ExecuteImport", "url", agentUrl, "bridgeId", "MetaIntegrationOdbc", "remoteLocation", "false",
			"localFile", "true", "validationCheck", "none", "ModelFormat path", missing, "Dsn", "", "Import views", "True");
		assertTrue(answer, answer.contains("SEVERE"));
		s.get("ExecuteImport", "url", agentUrl, "bridgeId", "MetaIntegrationOdbc", "remoteLocation", "true",
			"localFile", "false", "validationCheck", "none", "ModelFormat path", missing, "Dsn", "", "Import views", "True");
		List<String> levels = values(new JSONArray(s.follow("import")), "level");
		assertTrue(levels.toString(), levels.contains("SEVERE") && levels.contains("UNSUCCESSFUL"));
	}

	@Test
	public void importModelImportsFromAPathAndTurnsExportOnly() throws Exception
	{
		Session s = new Session();
		s.get("ImportModel", "ModelFormatPath", file("first.txt", "TABLE first").getPath());
		s.follow("import");
		s.get("ImportModel", "ModelFormatPath", file("db.txt", "TABLE db").getPath());
		assertEquals("true", environ(s.get("GetEnvironInfo")).getString("exportOnly"));
		assertTrue(s.follow("import").toString().contains("(8 bytes)"));
		export(s, "XmiExport11", "File", tmp.getRoot() + "/db.xmi");
		s.follow("export");
		assertEquals("TABLE db", new String(s.bytes("DownloadFile", "fileName", "db.xmi"), StandardCharsets.UTF_8));
	}

	@Test
	public void exportListAfterMultiModelImportHasMultiDirectionalBridgesOnly() throws Exception
	{
		Session s = session();
		File repo = tmp.newFolder("repo");
		Files.writeString(new File(repo, "t1.csv").toPath(), "a,b\n");
		Files.writeString(new File(repo, "t2.csv").toPath(), "c,d\n");
		s.get("GetBridgeParams", "url", agentUrl, "type", "import", "bridgeId", "CsvRepositoryImport");
		s.get("ExecuteImport", "url", agentUrl, "bridgeId", "CsvRepositoryImport", "remoteLocation", "false",
			"localFile", "true", "validationCheck", "basic", "Directory", repo.getPath(), "Encoding", "UTF-8");
		assertTrue(s.follow("import").toString().contains("(8 bytes)"));
		assertEquals(List.of("CsvRepositoryExport", "XmiExport"),
			values(new JSONArray(s.get("GetListOfBridges", "url", agentUrl, "type", "export")), "id"));
	}

	@Test
	public void getMappingsFollowsTheFilter() throws Exception
	{
		Session s = session();
		String[] call = { "url", agentUrl, "importBridge", "MetaIntegrationOdbc", "exportBridge", "CsvRepositoryExport", "mappingFilter", "" };
		call[7] = "inner";
		JSONArray inner = new JSONArray(s.get("GetMappings", call));
		assertEquals(List.of("Model", "name", "Table", "name", "Column", "name", "type"), values(inner, "mirName"));
		assertEquals(List.of(true, false, true, false, true, false, false), values(inner, "isClass").stream().map(Boolean::valueOf).toList());
		call[7] = "outer";
		assertEquals(List.of("Model", "Table", "Column", "Key", "Sheet"), classes(s.get("GetMappings", call)));
		call[7] = "import-outer";
		assertEquals(List.of("Model", "Table", "Column", "Key"), classes(s.get("GetMappings", call)));
		call[7] = "export-outer";
		JSONArray exportOuter = new JSONArray(s.get("GetMappings", call));
		assertEquals(List.of("Model", "Table", "Column", "Sheet"), classes(exportOuter.toString()));
		assertEquals("", exportOuter.getJSONObject(exportOuter.length() - 2).getString("importName"));
	}

	private static List<String> classes(String mappings)
	{
		List<String> classes = new ArrayList<String>();
		JSONArray array = new JSONArray(mappings);
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).getBoolean("isClass"))
				classes.add(array.getJSONObject(i).getString("mirName"));
		return classes;
	}

	@Test
	public void getRemoteHostsListsDefaultAndSavedServers() throws Exception
	{
		JSONArray hosts = new JSONArray(session().get("GetRemoteHosts", "userId", "modeler", "type", "import"));
		assertEquals(List.of("Default Server Side", "Staging agent", "Archive agent"), values(hosts, "name"));
		assertEquals(List.of("127.0.0.1", "localhost", "localhost"), values(hosts, "host"));
		assertEquals("" + agent.getPort(), hosts.getJSONObject(0).getString("port"));
	}

	@Test
	public void addRemoteHostAddsToTheSessionsList() throws Exception
	{
		Session s = session();
		JSONArray hosts = new JSONArray(s.get("AddRemoteHost", "servername", "Mine", "host", "localhost", "port", "19983",
			"userId", "nobody", "type", "export"));
		assertEquals(List.of("Default Server Side", "Mine"), values(hosts, "name"));
		assertEquals("19983", hosts.getJSONObject(1).getString("port"));
	}

	@Test
	public void pingRemoteHostAnswersTheUrlOfAnAgentOnly() throws Exception
	{
		Session s = session();
		assertEquals("http://127.0.0.1:" + agent.getPort(), s.get("PingRemoteHost", "host", "127.0.0.1", "port", "" + agent.getPort()));
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		free.close();
		assertEquals("", s.get("PingRemoteHost", "host", "127.0.0.1", "port", "" + free.getLocalPort()));
	}

	@Test
	public void getRemoteFilesListsAFolderOrTheAgentsDefault() throws Exception
	{
		Session s = session();
		file("model.sql", "x");
		tmp.newFolder("sub");
		JSONArray files = new JSONArray(s.get("GetRemoteFiles", "url", agentUrl, "path", tmp.getRoot().getPath()));
		assertEquals(List.of("model.sql", "sub"), values(files, "fileName"));
		assertEquals("true", files.getJSONObject(1).get("isDirectory").toString());
		files = new JSONArray(s.get("GetRemoteFiles", "url", agentUrl, "path", tmp.getRoot() + "/missing"));
		assertTrue(values(files, "fileName").contains("pom.xml"));
	}

	@Test
	public void nonTransferableFileParameterIsRefusedOnAnotherAgentOnly() throws Exception
	{
		session();
		Session s = session();
		String answer = s.get("GetBridgeParams", "url", "http://localhost:" + agent.getPort(), "type", "export", "bridgeId", "DdlScript");
		assertTrue(answer, answer.contains("cannot work with Script template on remote MimbAgent"));
		answer = s.get("GetBridgeParams", "url", agentUrl, "type", "export", "bridgeId", "DdlScript");
		assertEquals(List.of("File", "Template", "Dialect"), values(new JSONArray(answer), "paramId"));
	}

	@Test
	public void anUnknownDirectionIsRefused() throws Exception
	{
		String answer = session().get("GetBridgeParams", "url", agentUrl, "type", "sideways", "bridgeId", "DdlScript");
		assertTrue(answer, answer.contains("The direction specified in the request is no valid."));
	}

	@Test
	public void commandsWithoutASessionGiveTheirOwnAnswer() throws Exception
	{
		Session s = new Session();
		String expired = SessionMemento.getNullMessage();
		assertTrue(s.get("GetLogMessages", "type", "import", "url", agentUrl, "numberRows", "0").contains(expired));
		assertTrue(s.get("ExecuteExport", "url", agentUrl, "bridgeId", "XmiExport", "localFile", "false", "downloadFile", "true").contains(expired));
		assertTrue(s.get("GetMappings", "url", agentUrl).contains(expired));
		String other = "http://localhost:" + agent.getPort();
		assertTrue(s.get("GetBridgeListData", "url", other, "type", "import").contains(expired));
		assertTrue(s.get("GetListOfBridges", "url", other, "type", "import").contains(expired));
		assertTrue(s.get("GetBridgeParams", "url", other, "type", "import", "bridgeId", "MetaIntegrationOdbc").contains(expired));
		assertTrue(s.get("AddRemoteHost").contains(expired));
		assertEquals("Session has expired. Please refresh your browser.", s.get("DownloadFile"));
		assertEquals("", s.get("PingRemoteHost"));
		assertEquals("", s.get("GetRemoteFiles"));
	}
}
