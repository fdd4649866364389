/*
 * Builds a VideoInfo for a URL with a numeric path segment by fetching the page and taking its
 * title, the og:image meta content and the first single-quoted http URL in a source src attribute.
 * No digits gives null; any exception is printed and the partly filled object is returned.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.StringUtil;
import org.jsoup.nodes.Document;

import java.util.LinkedHashMap;

public final class HtmlSourceExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = new VideoInfo();
		try {

			String videoId = StringUtil.findFirstMatch("\\d+", StringUtil.findFirstMatch("/\\d+", src));

			if (videoId.isEmpty()) {
				return null;
			}

			Document doc = fetchDocument(src);

			String videoTitle = doc.title();
			String html = doc.html();
			String videoThumbnail = StringUtil.extractMetaContent("og:image", html);

			videoInfo.setUrl(src);
			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);

			String videoUrl = StringUtil.findFirstMatch("source\\s+src='http.*?'",
					html);

			videoUrl = StringUtil.findFirstMatch("'http.*?'", videoUrl).replace("'", "");

			// With no source URL the map is never set; a found URL is stored under an empty label.
			if (!videoUrl.isEmpty()) {
				LinkedHashMap<String, String> videoSrcs = new LinkedHashMap<String, String>();
				videoSrcs.put("", videoUrl);
				videoInfo.setVideoUrls(videoSrcs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}

}
