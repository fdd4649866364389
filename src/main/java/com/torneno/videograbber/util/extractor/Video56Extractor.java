/*
 * Fetches the page and reads the script that begins at f_js_playObject as an &-separated parameter
 * string. tit gives the title, vid gives the player URL, and img_host, pURL, sURL, user and URLid
 * are joined into the thumbnail URL. Each value runs from just after its name= to the next &, so a
 * name with no & after it throws into the catch and leaves the later fields unset.
 */
package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import org.jsoup.nodes.Document;

public final class Video56Extractor extends SiteExtractor {
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;
		try {
			Document document = fetchDocument(src);

			videoInfo = new VideoInfo();

			videoInfo.setSiteName("56视频");

			videoInfo.setUrl(src);
			String html = document.html();
			System.out.println(html);
			int startIndex = html.indexOf("f_js_playObject");
			System.out.println(startIndex);
			int endIndex = html.indexOf("</script>", startIndex);
			html = html.substring(startIndex, endIndex);
			System.out.println(html);
			startIndex = html.indexOf("tit=");
			endIndex = html.indexOf("&", startIndex);
			String videoTitle = html.substring(startIndex + 4, endIndex);
			videoInfo.setTitle(videoTitle);

			// The thumbnail path is assembled from several player parameters
			startIndex = html.indexOf("img_host=");
			endIndex = html.indexOf("&", startIndex);
			String host = "http://img.";
			host += html.substring(startIndex + 9, endIndex);
			String baseDir = host + "/images/";

			startIndex = html.indexOf("pURL=");
			endIndex = html.indexOf("&", startIndex);
			baseDir += html.substring(startIndex + 5, endIndex) + "/";

			startIndex = html.indexOf("sURL=");
			endIndex = html.indexOf("&", startIndex);
			String videoSURL = html.substring(startIndex + 5, endIndex);
			baseDir += videoSURL + "/";

			startIndex = html.indexOf("user=");
			endIndex = html.indexOf("&", startIndex);
			baseDir += html.substring(startIndex + 5, endIndex)
					+ "i56olo56i56.com_";

			startIndex = html.indexOf("URLid=");
			endIndex = html.indexOf("&", startIndex);
			baseDir += html.substring(startIndex + 6, endIndex) + "_b.jpg";

			String videoThumbnail = baseDir;

			videoInfo.setThumbnail(videoThumbnail);

			startIndex = html.indexOf("vid=");
			endIndex = html.indexOf("&", startIndex);
			String videoId = html.substring(startIndex + 4, endIndex);

			String videoSrc = "http://player.56.com/v_" + videoId + ".swf";
			videoInfo.setSwfUrl(videoSrc);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoInfo;
	}

}
