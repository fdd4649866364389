/*
 * Thin predicates and decoders, built on UrlChecker and NetworkUtils, for classifying and
 * unpacking addresses.
 */
package com.torneno.videograbber.util.url;

import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.StringUtil;
import com.torneno.videograbber.util.UrlChecker;

import java.net.URI;

/**
 * Which addresses are video pages, and the decoding of the fields of an "apt-" link
 * ("apt-&lt;page&gt;|&lt;title&gt;|&lt;picture url&gt;"). The fields travel inside a link, so
 * they are percent-encoded.
 */
public final class UrlTools {

	/** The url (or its "apt-" form) is on a site with an extractor of its own. */
	public static boolean isSiteUrl(String url) {
		// The "apt-" form still parses, because "apt-http" is a valid URI scheme, so the host is
		// found as usual.
		return UrlChecker.siteOf(url) != null;
	}

	/** The url's path carries a numeric id: a page the generic source-tag reader can serve. */
	public static boolean isPageUrl(String url) {
		try {
			String path = new URI(url.trim()).getPath();
			// Any slash followed by digits counts, so "/v/123/x" passes and "/videos" fails. An
			// unparsable address gives false.
			return path != null && !StringUtil.findFirstMatch("/\\d+", path).isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	public static String decodeUrl(String field) {
		return NetworkUtils.urlDecode(field);
	}

	/**
	 * Gives the same result as decodeUrl; both delegate to NetworkUtils.urlDecode.
	 */
	public static String decodeValue(String field) {
		return decodeUrl(field);
	}
}
