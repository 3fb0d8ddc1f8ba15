// Stand-in servers on 127.0.0.1 for the app's ad server, its backend and the violation query
// server, all on one port. They serve the data files beside this one, where {base} stands for
// this server's address. /Tenpay stands in for the backend's billing route: its token_id is the
// MD5 of the request's sp_billno and total_fee.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.lorrelix.traffic.utils.Md5Util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	private static final Path DIR = Paths.get("stubs", "server");

	/** The billing stand-in answers paid only once a test's own call sets this. */
	public static volatile boolean paid;
	/** Set by a test's own call only: every request then fails with status 500. */
	public static volatile boolean failing;
	/** Data that a test's own call puts in place of the file of that name. */
	public static final Map<String, String> data = new ConcurrentHashMap<String, String>();
	/** The views counted for each ad_id. */
	public static final Map<String, Integer> views = new ConcurrentHashMap<String, Integer>();
	/** The last query string, or form body, that each path received. */
	public static final Map<String, String> lastQuery = new ConcurrentHashMap<String, String>();

	private static HttpServer server;
	private static String base;

	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		base = url;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: ex.getRequestURI().getRawQuery();
		lastQuery.put(path, query == null ? "" : query);
		Map<String, String> params = parse(query);
		byte[] body;
		if (failing) {
			body = null;
		} else if (path.equals("/api/get_list")) {
			body = text("ads.json");
		} else if (path.equals("/api/update_views")) {
			views.merge(params.get("ad_id"), 1, Integer::sum);
			body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/coupon_list")) {
			byte[] results = text("coupons_" + params.get("coupon_type") + ".json");
			body = ("{\"status\":" + (results == null ? "0}" : "1,\"results\":"
					+ new String(results, StandardCharsets.UTF_8) + "}")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/MobileBuy2")) {
			body = ("{\"status\":\"" + (paid ? 1 : 0) + "\"}").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/Tenpay")) {
			body = ("<root><token_id>" + Md5Util.getMD5(params.get("sp_billno") + params.get("total_fee"))
					+ "</token_id></root>").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/version")) {
			body = text("version.xml");
		} else if (path.equals("/dzjc/servlet/q")) {
			body = text("illegal.xml");
		} else if (path.startsWith("/files/") && Files.isRegularFile(DIR.resolve(path.substring(7)))) {
			body = Files.readAllBytes(DIR.resolve(path.substring(7)));
		} else {
			body = null;
		}
		ex.sendResponseHeaders(body == null ? (failing ? 500 : 404) : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	private static byte[] text(String name) throws IOException {
		String text = data.get(name);
		if (text == null) {
			if (!Files.isRegularFile(DIR.resolve(name))) {
				return null;
			}
			text = new String(Files.readAllBytes(DIR.resolve(name)), StandardCharsets.UTF_8);
		}
		return text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
