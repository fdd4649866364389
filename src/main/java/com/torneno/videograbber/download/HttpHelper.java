/*
 * Builds a configured but not yet connected HttpURLConnection from a URL, method, content type,
 * body length and starting byte offset. A single static instance holds the proxy switch. When the
 * switch is on, the request goes to a fixed gateway and the real host travels in an X-Online-Host
 * header. Timeouts and server URLs are static fields shared by every caller.
 */
package com.torneno.videograbber.download;

import com.torneno.videograbber.util.DebugLog;

import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {

	public HttpHelper() {
		useProxy = false;
		lastTime = 0L;
	}

	public static HttpHelper getInstance() {
		return instance;
	}

	/**
	 * Exceptions are only logged. A failure while opening therefore returns null, and a later
	 * failure returns the connection only partly set up. rangeStart becomes an open-ended Range,
	 * e.g. 1024 gives bytes=1024-.
	 */
	public static HttpURLConnection openConnection(String url, String method,
	                                               String contentType, String contentLength, int rangeStart) {
		HttpURLConnection connection = null;
		try {
			if (instance.useProxy) {
				// Connect through the proxy at 10.0.0.172, naming the real host in X-Online-Host
				String proxyHost = (new StringBuilder("http://")).append(
						"10.0.0.172:").append("80").toString();
				String proxyUrl = (new StringBuilder(String.valueOf(proxyHost))).append(
						url.substring(url.indexOf("/", url.indexOf("http://")
								+ "http://".length() + 1), url.length())).toString();
				// The host is the text between the scheme and the first following slash. A URL
				// with no slash after the host makes indexOf return -1, substring throws, and the
				// catch logs it.
				String host = url.substring(url.indexOf("http://")
						+ "http://".length(), url.indexOf("/", url.indexOf("http://")
						+ "http://".length()));
				connection = (HttpURLConnection) (new URL(proxyUrl))
						.openConnection();
				connection.setDoInput(true);
				if (method.toLowerCase().equals("post"))
					connection.setDoOutput(true);
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);
				connection.setRequestProperty("X-Online-Host", host);
			} else {
				connection = (HttpURLConnection) (new URL(url))
						.openConnection();
				connection.setDoInput(true);
				if (method.toLowerCase().equals("post"))
					connection.setDoOutput(true);
				connection.setConnectTimeout(connectTimeout);
				connection.setReadTimeout(readTimeout);
			}
			connection.setRequestMethod(method);
			connection.setRequestProperty("Content-Type", contentType);
			// An empty string, as the APK download passes, sends no Content-Length header.
			if (contentLength.length() != 0)
				connection.setRequestProperty("Content-Length", contentLength);
			connection.setRequestProperty("Range", (new StringBuilder(
					"bytes=")).append(rangeStart).append("-").toString());
		} catch (Exception exception) {
			DebugLog.logError((new StringBuilder("CONNECT ERR ")).append(
					exception.getMessage()).toString());
		}
		return connection;
	}

	private static final HttpHelper instance = new HttpHelper();
	public static String timeoutText = "\u8D85\u65F6";
	public static int state = 0;
	/**
	 * In milliseconds and read each time a connection is opened, so a change affects only later
	 * connections.
	 */
	public static int readTimeout = 30000;
	public static int connectTimeout = 15000;
	public static String baseUrl = "http://203.0.113.67:8888/book_server/";
	public static String serviceUrl;
	public static boolean debugMode = false;
	private boolean useProxy;
	private long lastTime;

	static {
		// Built once when the class loads, so later changes to baseUrl do not reach serviceUrl.
		serviceUrl = (new StringBuilder(String.valueOf(baseUrl)))
				.append("servicedata.do").toString();
	}
}
