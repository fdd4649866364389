/*
 * Fetches the page, takes the title from the element with id videoTitle, and reads the pic and
 * swfOutsideUrl values from the script text after document.domain. Failures are printed; the
 * result is null if one occurs before the object is created, otherwise the object built so far.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class SinaExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;
		try {
			Document document = fetchDocument(src);
			String html = document.html();
			int startIndex = html.indexOf("document.domain") + 2;
			int endIndex = html.indexOf("</script>", startIndex);
			html = html.substring(startIndex, endIndex);

			videoInfo = new VideoInfo();
			videoInfo.setSiteName("新浪视频");
			videoInfo.setUrl(src);

			String videoTitle = document.getElementById("videoTitle")
					.text();
			videoInfo.setTitle(videoTitle);

			String videoThumbnail = extractParamValue("pic", html);
			videoInfo.setThumbnail(videoThumbnail);

			String videoUrl = extractParamValue("swfOutsideUrl", html);
			videoInfo.setSwfUrl(videoUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;

	}

}
