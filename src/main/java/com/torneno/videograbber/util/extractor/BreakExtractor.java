/*
 * Builds a VideoInfo from the embed page for the digits after the first hyphen in the URL path.
 * Named parameters in that page give the thumbnail, title, stream URI and an auth token, and the
 * result holds one stream under the localized middle-quality label. A path with no -digits returns
 * null; any exception is printed and the empty or partial object is returned.
 */
package com.torneno.videograbber.util.extractor;

import android.content.res.Resources;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.StringUtil;

import java.net.URI;
import java.util.LinkedHashMap;

public final class BreakExtractor extends SiteExtractor {
	public static VideoInfo extract(String src) {

		VideoInfo videoInfo = new VideoInfo();

		try {

			URI uri = new URI(src);

			String path = uri.getPath();

			String videoId = StringUtil.findFirstMatch("-\\d+", path);

			videoId = StringUtil.findFirstMatch("\\d+", videoId);

			if (videoId.equals("")) {
				return null;
			}

			String url = String.format(
					"http://www.break.com/embed/%s/", videoId);
			String html = NetworkUtils.fetchUrl(url);

			String thumbnail = extractParamValue("thumbUri", html);
			DebugLog.logInfo("thumbUri---" + thumbnail);

			String authToken = extractParamValue("AuthToken", html);

			String video = extractParamValue("videoUri", html);
			DebugLog.logInfo("videoUri---" + video);

			String title = extractParamValue("contentName", html);
			DebugLog.logInfo("Title---" + title);

			LinkedHashMap<String, String> videoSrcs = new LinkedHashMap<String, String>();

			// The stream URI has .wmv swapped for .flv and the token appended as its query, e.g.
			// clip.wmv with token t becomes clip.flv?t.
			video = video.replace(".wmv", ".flv");
			video = video + "?" + authToken;

			Resources resources = App.getAppContext()
					.getResources();
			String middleQuality = resources
					.getString(R.string.middle_quality);
			videoSrcs.put(middleQuality, video);

			videoInfo.setUrl(src);
			videoInfo.setTitle(title);
			videoInfo.setThumbnail(thumbnail);
			videoInfo.setVideoUrls(videoSrcs);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return videoInfo;

	}

}
