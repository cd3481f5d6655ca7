// Stand-in for the outside web hosts the app names: the weather service and its icons, the
// wallpaper host and the showcase image host. It answers by path, whatever the Host, so the app
// reaches it through the JVM's proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
// Run: java stubs/web/WebStandIn.java [port]   (default 8080), from the project's root.
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

public class WebStandIn {

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("web stand-in on port " + port);
	}

	/** Starts the server on the given port (0: any free one) and returns the bound port. */
	public static int start(int port) throws IOException {
		List<String> places = Files.readAllLines(Paths.get("stubs/web/places.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, places));
		server.start();
		return server.getAddress().getPort();
	}

	static void answer(HttpExchange exchange, List<String> places) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/forecast")) {
			String query = exchange.getRequestURI().getRawQuery();
			String q = query != null && query.startsWith("q=")
					? URLDecoder.decode(query.substring(2), StandardCharsets.UTF_8) : "";
			for (String line : places) {
				String[] place = line.split("\\|");
				// Matching keeps only letters and digits, lowercased, and asks for a prefix:
				// q=New%20York gives "newyork", which finds a line starting "New York, NY|". The
				// first such line wins; a q with no letters or digits gets 404.
				if (place.length == 3 && !letters(q).isEmpty()
						&& letters(place[0]).startsWith(letters(q))) {
					String json = "{\"title\": \"Yahoo! Weather - " + place[0] + "\", \"temp\": "
							+ place[1] + ", \"code\": \"" + place[2] + "\"}";
					send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
		} else if (path.startsWith("/a/i/us/we/52/") && path.endsWith(".gif")) {
			// Unlike the real icon host, each icon here is one flat colour, 52 by 52, whatever the
			// condition code.
			send(exchange, 200, "image/gif", image(path, 52, 52, "gif"));
			return;
		} else if (path.endsWith(".jpg")) {
			boolean thumbnail = path.contains("kucuk");
			send(exchange, 200, "image/jpeg",
					image(path, thumbnail ? 150 : 1600, thumbnail ? 150 : 1200, "jpg"));
			return;
		}
		send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	static String letters(String s) {
		return s.replaceAll("[^\\p{L}\\p{N}]", "").toLowerCase();
	}

	/** One solid colour taken from the path, so different paths give different images. */
	static byte[] image(String path, int width, int height, String format) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Color colour = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, colour.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
