/*
 * Fetches the page and fills a VideoInfo from it: the title is the text before the first space,
 * the thumbnail is the quote-stripped cover value from the script after document.domain, and the
 * player URL is built from the file name in the source URL.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class Ku6Extractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;

		try {
			Document document = fetchDocument(src);
			videoInfo = new VideoInfo();
			videoInfo.setSiteName("酷6视频");

			videoInfo.setUrl(src);
			String videoTitle = document.title();
			videoTitle = videoTitle.split(" ")[0];
			videoInfo.setTitle(videoTitle.trim());

			String videoSWF = getAttrById(document, "swf_url", "value");
			videoInfo.setSwfUrl(videoSWF);

			// The id is the text between the last slash and .html, e.g. .../abc.html gives
			// .../refer/abc/v.swf; a URL without .html throws into the catch.
			String videoSrc = "http://player.ku6.com/refer/"
					+ src.substring(src.lastIndexOf("/") + 1,
							src.indexOf(".html")) + "/v.swf";

			videoInfo.setSwfUrl(videoSrc);

			String html = document.html();
			int startIndex = html.indexOf("document.domain");
			int endIndex = html.indexOf("</script>", startIndex);
			html = html.substring(startIndex, endIndex);

			String videoThumbnail = extractParamValue("cover", html);
			videoThumbnail = videoThumbnail.replaceAll("\"", "");
			videoInfo.setThumbnail(videoThumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}

}
