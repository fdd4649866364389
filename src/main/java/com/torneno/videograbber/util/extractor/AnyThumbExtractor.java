/*
 * Turns a page URL with a numeric path segment into a VideoInfo: the digits after the first slash
 * give the id, which alone forms the thumbnail URL, while the fetched page supplies the title and
 * a quoted 'file' stream. A URL with no such digits returns null; any exception is printed and the
 * partly filled object is returned.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.StringUtil;
import org.jsoup.nodes.Document;

import java.util.LinkedHashMap;

public final class AnyThumbExtractor extends SiteExtractor {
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

			String videoThumbnail = "http://us1.anythumb.com/192x144-"
					+ videoId + ".jpg";
			videoInfo.setUrl(src);
			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);

			String videoUrl = StringUtil.findFirstMatch("'file'.*", html).replace("'file':", "");

			if (!videoUrl.equals("")) {
				// Keeps the first single-quoted text after 'file':, and that single stream is
				// stored under an empty label.
				videoUrl = StringUtil.findFirstMatch("'.*'", videoUrl).replace("'", "").trim();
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
