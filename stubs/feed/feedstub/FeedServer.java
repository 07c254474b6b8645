/*
 * Stand-in for YouTube's retired GData v2 uploads feed (JSON-C) and its thumbnail host, for the
 * tests and the start: an HTTP server on 127.0.0.1:80 (stubs/hosts maps both hosts there) that
 * serves /feeds/api/users/<channel>/uploads from stubs/feed/<channel>.tsv (one video a line: id,
 * duration in seconds, title, split by tabs; # starts a comment), honouring start-index and
 * max-results, and each thumbnail it lists, /vi/<id>/hqdefault.jpg, as a small generated image.
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FeedServer {
	public static final String THUMBNAIL_BASE = "http://i.ytimg.com/vi/";
	private final HttpServer server;
	private final File dataDir;

	private FeedServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/feeds/api/users/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveFeed(exchange);
			}
		});
		server.createContext("/vi/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serveThumbnail(exchange);
			}
		});
		server.start();
	}

	/** Starts the server on the data files in dataDir, normally stubs/feed. */
	public static FeedServer start(File dataDir) throws IOException {
		return new FeedServer(dataDir);
	}

	public void stop() {
		server.stop(0);
	}

	private void serveFeed(HttpExchange exchange) throws IOException {
		// /feeds/api/users/<channel>/uploads
		String[] parts = exchange.getRequestURI().getPath().split("/");
		File data = new File(dataDir, parts.length == 6 && parts[5].equals("uploads") ? parts[4] + ".tsv" : "");
		if (!data.isFile()) {
			send(exchange, 404, "text/plain", "Unknown channel".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		int start = query.containsKey("start-index") ? Integer.parseInt(query.get("start-index")) : 1;
		int max = query.containsKey("max-results") ? Integer.parseInt(query.get("max-results")) : 25;
		List<String> videos = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
		videos.removeIf(line -> line.isEmpty() || line.startsWith("#"));
		StringBuilder json = new StringBuilder("{\"apiVersion\":\"2.1\",\"data\":{\"totalItems\":")
				.append(videos.size()).append(",\"startIndex\":").append(start)
				.append(",\"itemsPerPage\":").append(max);
		int end = Math.min(videos.size(), start - 1 + max);
		// Past the last video the answer has no items, as the feed's had.
		if (start - 1 < end) {
			json.append(",\"items\":[");
			for (int i = start - 1; i < end; i++) {
				String[] video = videos.get(i).split("\t", 3);
				json.append(i > start - 1 ? "," : "").append("{\"id\":").append(quote(video[0]))
						.append(",\"title\":").append(quote(video[2])).append(",\"duration\":")
						.append(Integer.parseInt(video[1])).append(",\"thumbnail\":{\"hqDefault\":")
						.append(quote(THUMBNAIL_BASE + video[0] + "/hqdefault.jpg")).append("}}");
			}
			json.append("]");
		}
		json.append("}}");
		send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** A 120x90 image in a colour made from the video's id. */
	private void serveThumbnail(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().split("/")[2];
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		// Each thumbnail here is one flat colour, where the real host serves a frame of the video.
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		send(exchange, 200, "image/jpeg", out.toByteArray());
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
