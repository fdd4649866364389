/*
 * Produces a VideoInfo in one of two ways, chosen by whether the URL contains ?vid=. Without it,
 * the page is fetched, the title is cut at the first hyphen, and the VIDEO_INFO and COVER_INFO
 * blocks give the id and thumbnail. With it, the id comes from the query and a getinfo document
 * supplies the title and thumbnail base. Both paths build the same player URL from the id.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class QqExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setSiteName("QQ视频");
		try {

			videoInfo.setUrl(src);
			if (src.indexOf("?vid=") == -1) {
				Document document = fetchDocument(src);
				String html = document.html();
				int startIndex = html.indexOf("VIDEO_INFO={");
				int endIndex = html.indexOf("}", startIndex) + 1;
				html = html.substring(startIndex, endIndex);
				String videoTitle = document.title();
				videoTitle = videoTitle.split("-")[0];
				videoInfo.setTitle(videoTitle.trim());
				String videoId = extractParamValue("vid", html);

				String videoSrc = "http://static.video.qq.com/TPout.swf?vid="
						+ videoId;
				videoInfo.setSwfUrl(videoSrc);

				// The cover block ends at its own closing brace
				html = document.html();
				startIndex = html.indexOf("COVER_INFO = {");
				endIndex = html.indexOf("}", startIndex) + 1;
				html = html.substring(startIndex, endIndex);

				String videoThumbnail = extractParamValue("pic", html);
				videoInfo.setThumbnail(videoThumbnail);
			} else {
				int startIndex = src.indexOf("vid=");
				if (startIndex == -1) {
					return null;
				}
				// The id runs from "vid=" to the next "&" or the end.
				String videoId = src.substring(startIndex + 4).split("&")[0];
				String videoInfoSrc = "http://vv.video.qq.com/getinfo?platform=1&vids="
						+ videoId;
				Document videoInfoDoc = fetchDocument(videoInfoSrc);
				System.out.println(videoInfoDoc);
				String videoSrc = "http://static.video.qq.com/TPout.swf?vid="
						+ videoId;
				videoInfo.setSwfUrl(videoSrc);

				// A missing ti tag makes first() return null, and the call on it throws into the
				// catch, leaving the title unset.
				String videoTitle = videoInfoDoc.getElementsByTag("ti")
						.first().html();
				videoInfo.setTitle(videoTitle);

				// The url text of the last ui element is moved to the vpic host and given a per-id
				// file name, e.g. id abc ends in /abc_160_90_3.jpg.
				String videoThumbnail = videoInfoDoc.getElementsByTag("ui")
						.last().getElementsByTag("url").text();
				videoThumbnail = videoThumbnail.replace("video.store.qq.com",
						"vpic.video.qq.com");
				videoThumbnail += "/" + videoId + "_160_90_3.jpg";
				videoInfo.setThumbnail(videoThumbnail);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;

	}

}
