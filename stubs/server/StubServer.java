/*
 * Stand-in for the servers the app names and that can't be had here (plain JDK, no dependencies):
 * - the video search API (https://gdata.youtube.com/feeds/api/videos?...&q=...): searches
 *   catalogue.txt for the words of q and answers the JSON feed the app reads, with the thumbnails
 *   the catalogue links to (/thumbs/NAME.png, a small solid picture made from NAME);
 * - the video site (http://www.youtube.com/watch?v=ID): for each video of the catalogue, the watch
 *   page with its title, thumbnail, duration and a stream map of mp4 streams in the four qualities
 *   of the app's type menu, and those streams (/streams/ID/QUALITY.mp4, bytes made from ID and
 *   QUALITY, with Range); an id the catalogue lacks gets 404;
 * - the update server (https://support.vendor.example/update/apt-android-downloader.php): describes
 *   the release in release.properties and serves its APK file at the https url it names;
 * - the licence server (/license/check.php): it has no purchase on record, so it always refuses.
 * Start from the project folder, as root for ports 80 and 443: java stubs/server/StubServer.java
 * The app reaches it through the JVM settings -Djdk.net.hosts.file (host names on 127.0.0.1) and
 * -Djavax.net.ssl.trustStore=stubs/server/stub.p12 (password stubpass), the certificate served here
 * (for gdata.youtube.com, support.vendor.example and localhost).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	static final Path DIR = Path.of("stubs", "server");
	static HttpServer http;
	static HttpsServer https;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server on 127.0.0.1:80 and :443");
	}

	public static void start() throws Exception {
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(DIR.resolve("stub.p12").toFile())) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", StubServer::handle);
			server.start();
		}
	}

	public static void stop() {
		http.stop(0);
		https.stop(0);
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
		String type = "application/json; charset=utf-8";
		byte[] body;
		if (path.equals("/feeds/api/videos")) {
			body = search(query.getOrDefault("q", ""), Integer.parseInt(query.getOrDefault("start-index", "1")),
					Integer.parseInt(query.getOrDefault("max-results", "25"))).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/watch") && video(query.get("v")) != null) {
			type = "text/html; charset=utf-8";
			body = watchPage(video(query.get("v")), ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
		} else if (path.matches("/streams/[^/]+/\\w+\\.mp4") && video(path.split("/")[2]) != null) {
			stream(ex, path.split("/")[2] + "/" + path.split("/")[3]);
			return;
		} else if (path.startsWith("/thumbs/")) {
			type = "image/png";
			body = picture(path.substring(8));
		} else if (path.equals("/update/apt-android-downloader.php")) {
			body = release(ex.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/update/" + releaseInfo().getProperty("apk"))) {
			type = "application/vnd.android.package-archive";
			body = Files.readAllBytes(DIR.resolve(releaseInfo().getProperty("apk")));
		} else if (path.equals("/license/check.php")) {
			body = "{\"purchased\":\"no\"}".getBytes(StandardCharsets.UTF_8);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** Catalogue lines: seconds|published|page link|thumbnail link|title. All words of q must be in the title. */
	static String search(String q, int start, int max) throws IOException {
		List<String[]> found = new ArrayList<>();
		List<String> words = new ArrayList<>(Arrays.asList(q.toLowerCase().split("(?U)\\W+")));
		words.removeIf(String::isEmpty);
		for (String[] f : catalogue()) {
			if (!words.isEmpty() && Arrays.asList(f[4].toLowerCase().split("(?U)\\W+")).containsAll(words)) {
				found.add(f);
			}
		}
		StringBuilder json = new StringBuilder("{\"feed\":{\"openSearch$totalResults\":{\"$t\":" + found.size()
				+ "},\"openSearch$startIndex\":{\"$t\":" + start + "},\"entry\":[");
		for (int i = start - 1; i >= 0 && i < found.size() && i < start - 1 + max; i++) {
			String[] f = found.get(i);
			json.append(i >= start ? "," : "").append("{\"id\":{\"$t\":").append(quote(f[2]))
					.append("},\"published\":{\"$t\":").append(quote(f[1]))
					.append("},\"title\":{\"$t\":").append(quote(f[4]))
					.append("},\"link\":[{\"rel\":\"alternate\",\"href\":").append(quote(f[2]))
					.append("}],\"content\":{\"src\":").append(quote(f[2]))
					.append("},\"media$group\":{\"media$thumbnail\":[{\"url\":").append(quote(f[3]))
					.append(",\"width\":120,\"height\":90}],\"yt$duration\":{\"seconds\":").append(quote(f[0]))
					.append("}}}");
		}
		return json.append("]}}").toString();
	}

	static List<String[]> catalogue() throws IOException {
		List<String[]> videos = new ArrayList<>();
		for (String line : Files.readAllLines(DIR.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", 5);
			if (f.length == 5) {
				videos.add(f);
			}
		}
		return videos;
	}

	/** The catalogue line whose page link has this video id, or null. */
	static String[] video(String id) throws IOException {
		for (String[] f : catalogue()) {
			if (f[2].endsWith("?v=" + id)) {
				return f;
			}
		}
		return null;
	}

	/** The watch page as the app reads it: title, og:image, length_seconds and the stream map. */
	static String watchPage(String[] f, String host) {
		String id = f[2].substring(f[2].indexOf("?v=") + 3);
		StringBuilder map = new StringBuilder();
		for (String quality : new String[] { "hd1080", "hd720", "medium", "small" }) {
			map.append(map.length() == 0 ? "" : ",").append("url=")
					.append(URLEncoder.encode("http://" + host + "/streams/" + id + "/" + quality + ".mp4", StandardCharsets.UTF_8))
					.append("\\u0026quality=").append(quality).append("\\u0026type=video%2Fmp4");
		}
		return "<html><head><title>" + f[4] + " - YouTube</title><meta property=\"og:image\" content=\"" + f[3]
				+ "\"></head><body><script>ytplayer.config = {\"args\": {\"length_seconds\": \"" + f[0]
				+ "\", \"url_encoded_fmt_stream_map\": \"" + map + "\"}};</script></body></html>";
	}

	/** Serves the stream NAME (ID/QUALITY.mp4): 100,000 bytes made from NAME, from the Range start. */
	static void stream(HttpExchange ex, String name) throws IOException {
		byte[] bytes = new byte[100000];
		new Random(name.hashCode()).nextBytes(bytes);
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		ex.getResponseHeaders().set("Content-Type", "video/mp4");
		// A 206 here carries no Content-Range header, whereas a standard HTTP server sends one
		// with every single-range partial response.
		ex.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes, from, bytes.length - from);
		}
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		for (int y = 0; y < 90; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static Properties releaseInfo() throws IOException {
		Properties release = new Properties();
		try (FileReader in = new FileReader(DIR.resolve("release.properties").toFile(), StandardCharsets.UTF_8)) {
			release.load(in);
		}
		return release;
	}

	static String release(String host) throws IOException {
		Properties r = releaseInfo();
		return "{\"title\":" + quote(r.getProperty("title")) + ",\"version\":" + quote(r.getProperty("version"))
				+ ",\"changelogHtml\":" + quote(r.getProperty("notes")) + ",\"url\":"
				+ quote("https://" + host + "/update/" + r.getProperty("apk")) + ",\"pushHtml\":{\"en\":"
				+ quote(r.getProperty("notes")) + "}}";
	}
}
