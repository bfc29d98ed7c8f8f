/*
 * Stand-in for the athletics feed service the app reads (the service_* URLs in
 * src/main/res/values/strings.xml). It answers on localhost from the files of a data folder and
 * writes no answer of its own:
 *   /NAME?path=X or ?operation=X   NAME-X.json (e.g. roster?path=mbball, livestats?detail=game&path=X)
 *   /NAME                          NAME.json
 *   /gallery[?gallery=ID]          gallery.jsonl (one gallery per line) or gallery-ID.jsonl (one
 *                                  photo per line), sliced by start and results
 *   /register (POST)               records and logs the form it received
 *   any other path                 the data folder's file of that path, as it is (images)
 * Run alone: java stubs/server/FeedServer.java DATA_DIR [PORT]
 */
package com.solronex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedServer {

	public static final int PORT = 8765;

	/** Every registration form received, e.g. "register=abc". */
	public final List<String> registrations = new CopyOnWriteArrayList<String>();

	private final File dataDir;
	private final HttpServer server;

	public FeedServer(File dataDir, int port) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String name = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				registrations.add(form);
				System.out.println("FeedServer: " + name + " received " + form);
				send(exchange, 200, new byte[0]);
				return;
			}
			File file = new File(dataDir, name);
			if (file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else if (name.equals("gallery")) {
				String id = query.get("gallery");
				File lines = new File(dataDir, id == null ? "gallery.jsonl" : "gallery-" + id + ".jsonl");
				List<String> items = new ArrayList<String>();
				for (String line : Files.readAllLines(lines.toPath())) {
					if (!line.trim().isEmpty()) {
						items.add(line);
					}
				}
				int start = Math.min(number(query.get("start"), 0), items.size());
				int end = Math.min(start + number(query.get("results"), items.size()), items.size());
				String page = "\"totalResultsAvailable\":" + items.size() + ","
						+ (id == null ? "\"galleries\":[" : "\"Result\":[")
						+ String.join(",", items.subList(start, end)) + "]";
				send(exchange, 200, (id == null ? "{" + page + "}" : "{\"ResultSet\":{" + page + "}}")
						.getBytes(StandardCharsets.UTF_8));
			} else {
				String key = query.containsKey("path") ? query.get("path") : query.get("operation");
				send(exchange, 200, Files.readAllBytes(new File(dataDir,
						name + (key == null ? "" : "-" + key) + ".json").toPath()));
			}
		} catch (IOException e) {
			send(exchange, 404, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		new FeedServer(new File(args[0]), port);
		System.out.println("FeedServer: serving " + args[0] + " on http://localhost:" + port + "/");
	}
}
