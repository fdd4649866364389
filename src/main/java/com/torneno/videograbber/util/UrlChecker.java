/*
 * Maps an address to the SITES entry of its host and dispatches to that site's extractor, with
 * HtmlSourceExtractor as the fallback for everything else. UrlTools.isSiteUrl shares siteOf, so
 * both decide "has its own extractor" from the same list. fetchVideoInfo strips an "apt-" prefix
 * only for lookup and extraction, then stamps the input exactly as passed onto a non-null result
 * as its source.
 */
package com.torneno.videograbber.util;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.extractor.AnyThumbExtractor;
import com.torneno.videograbber.util.extractor.BlipTvExtractor;
import com.torneno.videograbber.util.extractor.BreakExtractor;
import com.torneno.videograbber.util.extractor.DailymotionExtractor;
import com.torneno.videograbber.util.extractor.HtmlSourceExtractor;
import com.torneno.videograbber.util.extractor.IfengExtractor;
import com.torneno.videograbber.util.extractor.Ku6Extractor;
import com.torneno.videograbber.util.extractor.MetacafeExtractor;
import com.torneno.videograbber.util.extractor.QqExtractor;
import com.torneno.videograbber.util.extractor.SinaExtractor;
import com.torneno.videograbber.util.extractor.SohuExtractor;
import com.torneno.videograbber.util.extractor.TudouExtractor;
import com.torneno.videograbber.util.extractor.Video56Extractor;
import com.torneno.videograbber.util.extractor.YoutubeExtractor;

import java.net.URI;

/**
 * Turns a page address into a VideoInfo with the extractor of the page's site. An "apt-" prefix
 * (links from the app's own pages and search results) is dropped for the fetch and kept in the
 * source.
 */
public final class UrlChecker {

	/** Sites with an extractor of their own; metacafe pages may hand off to a YouTube video. */
	public static final String[] SITES = { "youtube.com", "metacafe.com", "dailymotion.com",
			"blip.tv", "break.com", "anythumb.com", "ifeng.com", "ku6.com", "qq.com",
			"sina.com.cn", "sohu.com", "tudou.com", "56.com" };

	/** The entry of SITES that the url's host is or lies under, or null. */
	public static String siteOf(String url) {
		try {
			// The address is trimmed before parsing. One without a scheme, such as
			// "youtube.com/watch", has a null host and matches no site. A null or unparsable url
			// ends in the catch and yields null.
			String host = new URI(url.trim()).getHost();
			for (String site : SITES) {
				// The suffix test needs a dot boundary: "m.youtube.com" gives "youtube.com", while
				// "notqq.com" does not match "qq.com". The first matching entry in SITES order
				// wins.
				if (host != null && (host.equals(site) || host.endsWith("." + site))) {
					return site;
				}
			}
		} catch (Exception e) {
			DebugLog.logError(e);
		}
		return null;
	}

	public static VideoInfo fetchVideoInfo(String url) throws Exception {
		// With the prefix, the first four characters are cut from the trimmed text. Without it,
		// the url is used untrimmed, and siteOf trims only for its own lookup.
		String page = url.trim().startsWith("apt-") ? url.trim().substring(4) : url;
		String site = siteOf(page);
		VideoInfo info;
		// A null site, from an unknown host or an unparsable address, falls through to the last
		// branch.
		if ("youtube.com".equals(site)) info = YoutubeExtractor.extract(page);
		else if ("metacafe.com".equals(site)) info = MetacafeExtractor.extract(page);
		else if ("dailymotion.com".equals(site)) info = DailymotionExtractor.extract(page);
		else if ("blip.tv".equals(site)) info = BlipTvExtractor.extract(page);
		else if ("break.com".equals(site)) info = BreakExtractor.extract(page);
		else if ("anythumb.com".equals(site)) info = AnyThumbExtractor.extract(page);
		else if ("ifeng.com".equals(site)) info = IfengExtractor.extract(page);
		else if ("ku6.com".equals(site)) info = Ku6Extractor.extract(page);
		else if ("qq.com".equals(site)) info = QqExtractor.extract(page);
		else if ("sina.com.cn".equals(site)) info = SinaExtractor.extract(page);
		else if ("sohu.com".equals(site)) info = SohuExtractor.extract(page);
		else if ("tudou.com".equals(site)) info = TudouExtractor.extract(page);
		else if ("56.com".equals(site)) info = Video56Extractor.extract(page);
		// Any other site: a page with a numeric id and an HTML5 source tag.
		else info = HtmlSourceExtractor.extract(page);
		// Extractors may return null; MetacafeExtractor does so for a page without a /watch/ id.
		// In that case no source is set and null reaches the caller. Exceptions an extractor
		// throws pass up through the throws clause.
		if (info != null) {
			info.setSource(url);
		}
		return info;
	}
}
