/*
 * Static helpers the site extractors inherit: a jsoup GET of a page, a regex lookup of one inline
 * parameter, and an attribute read by element id.
 */
package com.torneno.videograbber.util.extractor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the extractors: page fetching and the small text lookups they share.
 */
public class SiteExtractor {

	public static Document fetchDocument(String url) throws IOException {
		// By default, jsoup's get throws an IOException both on connection failure and on a
		// non-success HTTP status.
		return Jsoup.connect(url).get();
	}

	/**
	 * The value of key in an inline JS object or parameter list ("key: 'v'", "\"key\":\"v\"",
	 * "key=v"), without its quotes; "" when the key is absent.
	 */
	public static String extractParamValue(String key, String text) {
		// In "{title: 'Cats', id: 7}", key title yields Cats and key id yields 7, because the
		// unquoted value stops before "}". In "x=1&y=2", key x yields 1. Only the first match
		// counts.
		Matcher m = Pattern.compile("\\b" + Pattern.quote(key)
				+ "[\"']?\\s*[:=]\\s*(\"[^\"]*\"|'[^']*'|[^,;&}\\n]*)").matcher(text);
		return m.find() ? m.group(1).replaceAll("^[\"']|[\"']$", "").trim() : "";
	}

	public static String getAttrById(Document doc, String id, String attr) {
		// The id must exist, because jsoup's getElementById returns null otherwise. A missing
		// attribute gives an empty string.
		return doc.getElementById(id).attr(attr);
	}
}
