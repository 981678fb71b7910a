/*
 * Imitates the tracking server over HTTPS for tests, and its code proves nothing about how the
 * real server behaves. The constructor first creates the key stores with keytool when either is
 * missing, then loads the server key and starts a server whose one handler routes requests by
 * path. A project-settings GET re-reads the data file on each request and returns the project
 * whose account id, SDK key and project name all match, or 404 when none does. A visitor or goal
 * POST becomes a Hit, kept in a synchronized list that hits() copies. A wrong method or type, or
 * any exception while handling, gives 400.
 */
package trackingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the tracking server, which can't be had here; not the real server. It serves
 * https://test-server.example:8443/psfullstacksdk/ (data center ZT) on 127.0.0.1:8443:
 * updateprojectsettings (GET) answers with the project of stubs/projects.json that matches the
 * request's account id, SDK key and project name; trackvisitor and trackgoal (POST) record each
 * hit and print it. The client's JVM resolves test-server.example through jdk.net.hosts.file
 * (stubs/hosts) and trusts the self-signed certificate through javax.net.ssl.trustStore
 * (stubs/truststore.p12); both key stores are made with keytool when missing.
 */
public class TrackingServerStub {

	public static final Path DATA_FILE = Paths.get("stubs", "projects.json");
	public static final Path KEY_STORE = Paths.get("stubs", "server.p12");
	public static final Path TRUST_STORE = Paths.get("stubs", "truststore.p12");
	public static final String PASSWORD = "changeit";

	/** One visitor or goal hit as the stand-in received it. */
	public static class Hit {
		public final String path;
		public final String method;
		public final String visitorId;
		public final String portal;
		public final String projectKey;
		public final String experimentKey;
		public final String variationKey;
		public final Map<String, String> attributes = new LinkedHashMap<String, String>();
		public final String goalLinkName;
		public final Boolean isPrimaryGoal;

		Hit(String path, String method, JSONObject raw, String recordKey) {
			JSONObject record = raw.getJSONArray(recordKey).getJSONObject(0);
			this.path = path;
			this.method = method;
			this.visitorId = raw.getJSONObject("furd").getString("f");
			this.portal = record.optString("a", null);
			this.projectKey = record.optString("p", null);
			this.experimentKey = record.optString("b", null);
			this.variationKey = record.optString("c", null);
			this.goalLinkName = record.optString("gln", null);
			this.isPrimaryGoal = record.has("ipl") ? record.getBoolean("ipl") : null;
			JSONArray customAttributes = record.optJSONArray("fsca");
			for (int i = 0; customAttributes != null && i < customAttributes.length(); i++) {
				attributes.put(customAttributes.getJSONObject(i).getString("ln"),
						customAttributes.getJSONObject(i).getString("v"));
			}
		}

		@Override
		public String toString() {
			return path + " " + method + " visitor=" + visitorId + " portal=" + portal + " project=" + projectKey
					+ " experiment=" + experimentKey + " variation=" + variationKey + " attributes=" + attributes
					+ (goalLinkName == null ? "" : " goal=" + goalLinkName + " primary=" + isPrimaryGoal);
		}
	}

	private final HttpsServer server;
	private final Path dataFile;
	private final List<Hit> hits = Collections.synchronizedList(new ArrayList<Hit>());

	private TrackingServerStub(Path dataFile) throws Exception {
		this.dataFile = dataFile;
		makeKeyStores();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE.toFile())) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, PASSWORD.toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagers.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in on 127.0.0.1:8443, serving the projects of the given data file. */
	public static TrackingServerStub start(Path dataFile) throws Exception {
		return new TrackingServerStub(dataFile);
	}

	public void stop() {
		server.stop(0);
	}

	/** The hits recorded so far, oldest first. */
	public List<Hit> hits() {
		synchronized (hits) {
			return new ArrayList<Hit>(hits);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 404;
		String body = "";
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.equals("/psfullstacksdk/updateprojectsettings")) {
				if (!method.equals("GET") || !"24".equals(query.get("type"))) {
					status = 400;
				} else {
					JSONObject project = findProject(new JSONObject(query.get("raw")).getJSONObject("fpqd"));
					if (project != null) {
						status = 200;
						body = new JSONObject().put("projectsettings", new JSONArray().put(project)).toString();
					}
				}
			} else if (path.equals("/psfullstacksdk/trackvisitor") || path.equals("/psfullstacksdk/trackgoal")) {
				boolean visitor = path.endsWith("trackvisitor");
				if (!method.equals("POST") || !(visitor ? "22" : "23").equals(query.get("type"))) {
					status = 400;
				} else {
					Hit hit = new Hit(path.substring(path.lastIndexOf('/') + 1), method,
							new JSONObject(query.get("raw")), visitor ? "fvrd" : "fgrd");
					hits.add(hit);
					System.out.println("hit " + hit);
					status = 200;
					body = "{\"status\":\"success\"}";
				}
			}
		} catch (Exception ex) {
			status = 400;
			body = String.valueOf(ex.getMessage());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The project whose account id, SDK key and project name match the query, read from the file now. */
	private JSONObject findProject(JSONObject projectQuery) throws IOException {
		String data = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
		JSONArray projects = new JSONObject(data).getJSONArray("projectsettings");
		for (int i = 0; i < projects.length(); i++) {
			JSONObject project = projects.getJSONObject(i);
			if (project.getString("sdk_account_id").equals(projectQuery.optString("ai"))
					&& project.getString("sdk_key").equals(projectQuery.optString("sk"))
					&& project.getString("project_name").equals(projectQuery.optString("pn"))) {
				return project;
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return query;
	}

	/** Makes the stand-in's key pair (SAN test-server.example) and the clients' trust store when missing. */
	private static synchronized void makeKeyStores() throws Exception {
		if (Files.exists(KEY_STORE) && Files.exists(TRUST_STORE)) {
			return;
		}
		Files.deleteIfExists(KEY_STORE);
		Files.deleteIfExists(TRUST_STORE);
		Path certificate = Files.createTempFile("stand-in", ".pem");
		keytool("-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=test-server.example", "-ext", "SAN=dns:test-server.example", "-storetype", "PKCS12",
				"-keystore", KEY_STORE.toString(), "-storepass", PASSWORD);
		keytool("-exportcert", "-rfc", "-alias", "stand-in", "-keystore", KEY_STORE.toString(), "-storepass",
				PASSWORD, "-file", certificate.toString());
		keytool("-importcert", "-noprompt", "-alias", "stand-in", "-file", certificate.toString(), "-storetype",
				"PKCS12", "-keystore", TRUST_STORE.toString(), "-storepass", PASSWORD);
		Files.delete(certificate);
	}

	private static void keytool(String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
		Collections.addAll(command, args);
		Process process = new ProcessBuilder(command).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + command);
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Paths.get(args[0]) : DATA_FILE);
		System.out.println("Tracking-server stand-in listening on https://127.0.0.1:8443 (test-server.example), data "
				+ (args.length > 0 ? args[0] : DATA_FILE));
	}
}
