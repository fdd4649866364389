/*
 * Fetches the page, cuts the itemData block up to its first closing brace, and reads icode and pic
 * from it for the player URL and thumbnail; the title is the text before the first underscore. A
 * page without itemData throws into the catch, leaving the VideoInfo with only its site name and
 * URL.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class TudouExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;
		try {
			Document document = fetchDocument(src);
			videoInfo = new VideoInfo();
			videoInfo.setSiteName("土豆视频");

			videoInfo.setUrl(src);

			String html = document.html();
			int startIndex = html.indexOf("itemData");
			int endIndex = html.indexOf("}", startIndex);
			html = html.substring(startIndex, endIndex + 1);

			String videoTitle = document.title();
			videoTitle = videoTitle.split("_")[0];
			videoInfo.setTitle(videoTitle.trim());
			String videoId = extractParamValue("icode", html);

			String videoSrc = "http://www.tudou.com/v/" + videoId + "/v.swf";
			videoInfo.setSwfUrl(videoSrc);

			String videoThumbnail = extractParamValue("pic", html);
			videoInfo.setThumbnail(videoThumbnail);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}

}
