/*
 * Each test serves fixed HTML pages from a local JDK HttpServer, passes their URLs to UrlChecker,
 * the site extractors or the URL helpers, and asserts the returned VideoInfo fields. serve binds
 * the server into the shared field, and stop runs after every test to shut it down, so each test
 * calls serve at most once. Tests whose URLs name no port bind port 80. The others bind a free
 * port and build their URLs from the port that serve returns.
 */
package com.torneno.videograbber.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.extractor.IfengExtractor;
import com.torneno.videograbber.util.extractor.SinaExtractor;
import com.torneno.videograbber.util.url.UrlTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import apt.free.video.download.R;

/** Pages served on 127.0.0.1 (named hosts through src/test/resources/hosts) turned into VideoInfo. */
@RunWith(RobolectricTestRunner.class)
public class ExtractorTest {
	/**
	 * Null until serve binds it. JUnit builds a new instance for every test, so each test starts
	 * with it null.
	 */
	private HttpServer server;

	/** Serves each path (query left out) with its page; port 0 picks a free port. */
	private int serve(int port, Map<String, String> pages) throws Exception {
		for (int tries = 0; server == null; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) { // another test holds port 80
				// Gives up after 21 attempts (tries 0 to 20), about 10 seconds of 500 ms waits,
				// and the BindException then fails the test.
				if (tries == 20) throw e;
				Thread.sleep(500);
			}
		}
		// getPath drops the query, so a request for /watch?v=abc_1 gets the page stored under
		// /watch. A path with no page gets 404 and an empty body.
		server.createContext("/", ex -> {
			String page = pages.get(ex.getRequestURI().getPath());
			byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
			ex.sendResponseHeaders(page == null ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Returns the port actually bound, which is the free one the system chose when 0 was
		// passed.
		return server.getAddress().getPort();
	}

	@After
	public void stop() {
		// stop(0) closes at once without waiting for open exchanges. The null check covers tests
		// that never call serve.
		if (server != null) server.stop(0);
	}

	@Test
	public void aptLinkToPageWithSourceTag() throws Exception {
		Map<String, String> pages = new HashMap<>();
		pages.put("/video/123", "<html><head><title>Clip</title>"
				+ "<meta property=\"og:image\" content=\"http://img.test/123.jpg\"></head>"
				+ "<body><script>document.write(\"<video><source src='http://cdn.test/123.mp4'></video>\");"
				+ "</script></body></html>");
		String page = "http://localhost:" + serve(0, pages) + "/video/123";

		VideoInfo info = UrlChecker.fetchVideoInfo("apt-" + page);
		assertEquals("apt-" + page, info.getSource());
		assertEquals("Clip", info.getTitle());
		assertEquals("http://img.test/123.jpg", info.getThumbnailUrl());
		// The stream comes from the src of the source tag that the script writes, and it is
		// expected under the empty key.
		assertEquals("http://cdn.test/123.mp4", info.getUrlMap().get(""));
		// no numeric id: nothing is fetched
		assertNull(UrlChecker.fetchVideoInfo(page.replace("/video/123", "/video/")));
	}

	private static String watchPage() {
		String map = "itag=22\\u0026url=http%3A%2F%2Fv.test%2F720%3Fa%3D1\\u0026sig=S1\\u0026quality=hd720"
				+ "\\u0026type=video%2Fmp4%3B+codecs%3D%22avc1%22,"
				+ "itag=43\\u0026url=http%3A%2F%2Fv.test%2Fwebm\\u0026quality=medium\\u0026type=video%2Fwebm,"
				+ "itag=18\\u0026url=http%3A%2F%2Fv.test%2F360\\u0026quality=medium\\u0026type=video%2Fmp4,"
				+ "itag=35\\u0026url=http%3A%2F%2Fv.test%2F480\\u0026quality=large\\u0026type=video%2Fmp4";
		return "<html><head><title>Cats - YouTube</title>"
				+ "<meta property=\"og:image\" content=\"http://i.test/cats.jpg\"></head><body><script>"
				+ "ytplayer.config = {\"args\": {\"length_seconds\": \"212\", "
				+ "\"url_encoded_fmt_stream_map\": \"" + map + "\"}};</script></body></html>";
	}

	@Test
	public void youtubeWatchPageStreamsKeyedByTypeMenuLabels() throws Exception {
		Map<String, String> pages = new HashMap<>();
		pages.put("/watch", watchPage());
		serve(80, pages);

		VideoInfo info = UrlChecker.fetchVideoInfo("http://m.youtube.com/watch?v=abc_1");
		assertEquals("Cats", info.getTitle());
		assertEquals("http://i.test/cats.jpg", info.getThumbnailUrl());
		// length_seconds 212 is 3 minutes 32 seconds, hence 03:32.
		assertEquals("03:32", info.getDuration());
		// Exactly two labels are expected, in this order. The webm entry (itag 43) and the large
		// one (itag 35) give no key.
		assertArrayEquals(new String[] { "HD 720p", "Medium 360p" },
				info.getUrlMap().keySet().toArray());
		// The decoded url keeps its own query, and the sig value is appended to it as
		// signature=S1.
		assertEquals("http://v.test/720?a=1&signature=S1", info.getUrlMap().get("HD 720p"));
		assertEquals("http://v.test/360", info.getUrlMap().get("Medium 360p"));
		assertTrue(Arrays.asList(RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.main_dialog_type)).containsAll(info.getUrlMap().keySet()));
	}

	@Test
	public void metacafePages() throws Exception {
		// In the Java source, \\/ yields the JSON escape \/ for a slash. The whole value is then
		// URL-encoded, as the flashvars param carries it.
		String flashvars = URLEncoder.encode("mediaData={\"MP4\":{\"mediaURL\":\"http:\\/\\/cdn.test\\/v.mp4\","
				+ "\"access\":[{\"key\":\"__gda__\",\"value\":\"tok\"}]}}", "UTF-8");
		Map<String, String> pages = new HashMap<>();
		// The watch page is served too, because the yt- URL below is followed to the YouTube watch
		// page on this same port-80 server.
		pages.put("/watch", watchPage());
		pages.put("/watch/123/clip/", "<html><head><title>Clip - Video</title></head><body>"
				+ "<object><param name=\"flashvars\" value=\"" + flashvars + "\"></object></body></html>");
		serve(80, pages);

		// a "yt-" segment hands off to the YouTube watch page
		assertEquals("http://v.test/360", UrlChecker
				.fetchVideoInfo("http://www.metacafe.com/watch/yt-abc/cats/").getUrlMap().get("Medium 360p"));
		VideoInfo info = UrlChecker.fetchVideoInfo("http://www.metacafe.com/watch/123/clip/");
		assertEquals("Clip", info.getTitle());
		// The stream is keyed "0", and the access key/value pair is appended to mediaURL as a
		// query.
		assertEquals("http://cdn.test/v.mp4?__gda__=tok", info.getUrlMap().get("0"));
	}

	@Test
	public void sinaAndIfengPages() throws Exception {
		Map<String, String> pages = new HashMap<>();
		// The title comes from h1#videoTitle and the thumbnail from pic in the second script. The
		// first script holds no $SCOPE.
		pages.put("/sina.html", "<html><head><script>var a = 1;</script></head><body><h1 id=\"videoTitle\">Sina clip</h1>"
				+ "<script>document.domain = 'sina.com.cn'; var $SCOPE = {pic: 'http://img.test/s.jpg'};</script></body></html>");
		pages.put("/ifeng.html", "<html><head><script>var videoinfo = {\"name\": \"Ifeng clip\", \"id\": \"g1\"};</script>"
				+ "</head><body><ul id=\"listP01\"><li><img src=\"http://img.test/i.jpg\"></li></ul></body></html>");
		String host = "http://localhost:" + serve(0, pages);

		VideoInfo sina = SinaExtractor.extract(host + "/sina.html");
		assertEquals("Sina clip", sina.getTitle());
		assertEquals("http://img.test/s.jpg", sina.getThumbnailUrl());
		// The #g1 fragment repeats the id in videoinfo. The server still looks up /ifeng.html,
		// because the fragment is not part of the path.
		VideoInfo ifeng = IfengExtractor.extract(host + "/ifeng.html#g1");
		assertEquals("Ifeng clip", ifeng.getTitle());
		assertEquals("http://img.test/i.jpg", ifeng.getThumbnailUrl());
	}

	@Test
	public void urlPredicatesAndAptFields() {
		assertTrue(UrlTools.isSiteUrl("http://m.youtube.com/watch?v=abc"));
		assertTrue(VideoUrls.isVideoUrl("apt-https://www.youtube.com/watch?v=abc"));
		// A host that merely ends in youtube.com is rejected, so the check is not a plain suffix
		// match.
		assertFalse(UrlTools.isSiteUrl("http://notyoutube.com/watch?v=abc"));
		assertTrue(VideoUrls.isVideoPage("http://example.org/video/123"));
		assertFalse(UrlTools.isPageUrl("http://example.org/videos/"));

		// The pipe inside the title travels as %7C, so it survives this split and only becomes |
		// when the field is decoded.
		String[] parts = "http://v.test/7|My%20clip%7C2|http%3A%2F%2Fimg.test%2Fa.jpg".split("\\|");
		assertEquals("My clip|2", UrlTools.decodeUrl(parts[1]));
		assertEquals("http://img.test/a.jpg", UrlTools.decodeValue(parts[2]));
	}
}
