/*
 * Fetches the page and builds a VideoInfo from its title, cut at the first hyphen, and the src of
 * the element with id thumbnail. The player URL uses the third underscore-separated part of that
 * thumbnail URL as the id, e.g. a/b_c_123_d.jpg gives 123.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class SohuExtractor extends SiteExtractor {

	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;
		try {
			Document document = fetchDocument(src);

			videoInfo = new VideoInfo();
			videoInfo.setSiteName("搜狐视频");

			videoInfo.setUrl(src);
			String videoTitle = document.title();
			videoTitle = videoTitle.split("-")[0];
			videoInfo.setTitle(videoTitle.trim());

			String videoThumbnail = document.getElementById("thumbnail")
					.attr("src");
			videoInfo.setThumbnail(videoThumbnail);

			String videoId = videoInfo.getThumbnail().split("_")[2];

			String videoSrc = "http://share.vrs.sohu.com/" + videoId
					+ "/v.swf&autoplay=false";

			videoInfo.setSwfUrl(videoSrc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}

}
