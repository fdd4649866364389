/*
 * Reads the first brace-delimited block after "var videoinfo" in the fetched page, strips its
 * quotes and newlines, and takes the title from it. A URL without # also gets its thumbnail and
 * guid from that block; with #, the guid is the text after the last # and the thumbnail is the
 * first img inside element listP01. Both guids feed the same player URL.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class IfengExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;

		try {
			Document document = fetchDocument(src);
			String html = document.html();
			int startIndex = html.indexOf("var videoinfo");
			int endIndex = html.indexOf("}", startIndex) + 1;
			html = html.substring(startIndex, endIndex);

			startIndex = html.indexOf("{");
			endIndex = html.indexOf("}", startIndex);
			html = html.substring(startIndex + 1, endIndex);

			html = html.replaceAll("\"", "");
			html = html.replaceAll("\n", "").trim();

			videoInfo = new VideoInfo();
			videoInfo.setSiteName("凤凰视频");

			videoInfo.setUrl(src);
			String videoTitle = extractParamValue("name", html);
			videoInfo.setTitle(videoTitle);

			if (src.indexOf("#") == -1) {
				final String[] values = html.split(",");
				// The thumbnail is the sixth comma-separated field minus its first four
				// characters, so it depends on field order; fewer fields throw into the catch,
				// leaving the thumbnail unset.
				String videoThumbnail = values[5].substring(4,
						values[5].length());
				videoInfo.setThumbnail(videoThumbnail);

				String videoGuid = extractParamValue("id", html);
				String swfUrl = "http://v.ifeng.com/include/exterior.swf?guid="
						+ videoGuid + "&AutoPlay=false";
				videoInfo.setSwfUrl(swfUrl);
			} else {

				String videoGuid = src.substring(src.lastIndexOf("#") + 1);
				String swfUrl = "http://v.ifeng.com/include/exterior.swf?guid="
						+ videoGuid + "&AutoPlay=false";
				videoInfo.setSwfUrl(swfUrl);
				String videoThumbnail = document.getElementById("listP01").getElementsByTag("img")
						.first().attr("src");
				videoInfo.setThumbnail(videoThumbnail);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;

	}

}
