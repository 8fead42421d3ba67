package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside servers the app talks to over http:// (the SDK server, the welrenex
 * payment gateway and the MyCard services). One JDK HTTP server on 127.0.0.1 acts as the JVM's
 * HTTP proxy: it receives each request with its full URL and hands it to the stand-in that serves
 * that host. Nothing here runs inside the app; runs and tests call {@link #start()}.
 */
public final class StandIns {
	private static StandIns instance;

	public final SdkServer sdk = new SdkServer();
	public final GatewayServer gateway = new GatewayServer();
	public final MyCardServer mycard = new MyCardServer(sdk);
	private final HttpServer server;

	private StandIns() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String host = exchange.getRequestURI().getHost();
				if (host == null) {
					host = exchange.getRequestHeaders().getFirst("Host");
				}
				try {
					if (sdk.serves(host)) {
						sdk.handle(exchange);
					} else if (gateway.serves(host)) {
						gateway.handle(exchange);
					} else if (mycard.serves(host)) {
						mycard.handle(exchange);
					} else {
						reply(exchange, 502, "text/plain", "no stand-in serves " + host);
					}
				} catch (RuntimeException e) {
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the stand-ins once per JVM and points the JVM's HTTP proxy at them. */
	public static synchronized StandIns start() {
		if (instance == null) {
			try {
				instance = new StandIns();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The query and, for a form POST, the body's fields, decoded. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body(exchange), params);
		}
		return params;
	}

	public static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void parse(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static String path(HttpExchange exchange) {
		URI uri = exchange.getRequestURI();
		return uri.getPath();
	}

	public static void reply(HttpExchange exchange, int status, String contentType, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
