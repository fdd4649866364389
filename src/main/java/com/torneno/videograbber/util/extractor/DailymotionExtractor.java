/*
 * Turns a Dailymotion URL into a VideoInfo by fetching the embed page for its id and reading the
 * title, canonical URL, thumbnail, duration and every stream_*_url entry from it. Each stream name
 * is mapped to a localized low, middle or high label, and m3u8 playlists are left out. Any
 * exception makes the result null rather than a partial object.
 */
package com.torneno.videograbber.util.extractor;

import android.content.res.Resources;
import android.text.TextUtils;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DailymotionExtractor extends SiteExtractor {

	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;

		try {

			DebugLog.logInfo("dailymotion url: " + src);

			videoInfo = new VideoInfo();

			videoInfo.setUrl(src);

			String videoId = "";
			// A #video= fragment takes precedence over the path; otherwise the id follows video/
			// or playlist/, e.g. /video/x7abc_title yields x7abc because the character class stops
			// at the underscore.
			if (src.contains("#video=")) {
				videoId = StringUtil.findFirstMatch("#video=[0-9a-zA-Z]+", src)
						.replace("#video=", "").trim();
			} else {
				videoId = StringUtil.findFirstMatch("(video|playlist)/[0-9a-zA-Z]+", src)
						.replace("_", "").replace("video/", "")
						.replace("playlist/", "").trim();
			}

			DebugLog.logInfo("dailymotion videoID: " + videoId);

			String html = "";
			// With no id, nothing is requested and the html stays empty.
			if (!videoId.equals("")) {
				html = NetworkUtils
						.fetchUrl("http://www.dailymotion.com/embed/video/" + videoId);
			}

			DebugLog.logInfo("dailymotion Html: " + html);

			String videoTitle = StringUtil.stripHtml(
					StringUtil.findFirstMatch("<title>[\\s\\S]+?</title>", html)).replaceAll(
					"- Video Dailymotion", "");
			videoTitle = videoTitle.trim();

			DebugLog.logInfo("dailymotion title: " + videoTitle);

			String videoUrl = StringUtil.extractMetaContent("og:url", html);
			// Meta tags are tried first; the canonical link and the JSON thumbnail_url are
			// fallbacks, and the latter has its backslash escapes removed before the jpg URL is
			// cut out.
			if (videoUrl.equals("")) {
				videoUrl = StringUtil.findFirstMatch("\"canonical\"\\shref=\".*?\"", html)
						.replace("\"", "").trim();
				videoUrl = StringUtil.findFirstMatch("http.*", videoUrl);
			}

			String videoThumbnail = StringUtil.extractMetaContent("og:image", html);
			if (videoThumbnail.equals("")) {
				videoThumbnail = StringUtil.findFirstMatch("\"thumbnail_url\":\".*?\"", html)
						.replace("\\", "").trim();
				if (!videoThumbnail.equals("")) {
					videoThumbnail = StringUtil.findFirstMatch("http://.*?jpg",
							videoThumbnail);
				}
			}

			// videoDuration starts empty, so this block always runs and reads the first "duration"
			// number in the page.
			String videoDuration = "";
			if (videoDuration.equals("")) {
				videoDuration = StringUtil.findFirstMatch("\\d+",
						StringUtil.findFirstMatch("\"duration\":\\d+", html));
				if (!TextUtils.isEmpty(videoDuration)) {
					videoDuration = StringUtil.formatDuration(Integer
							.parseInt(videoDuration));
				}
			}

			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);
			videoInfo.setDuration(videoDuration);

			ArrayList<String> videoUrlsArr = StringUtil.findAllMatches(
					"\"stream_[\\w]+_url\":\".*?\"", html);

			LinkedHashMap<String, String> videoUrls = new LinkedHashMap<String, String>();
			for (String stream : videoUrlsArr) {
				DebugLog.logInfo("dailymotion li: " + stream);

				// A match like "stream_h264_sd_url":"http:\/\/..." becomes name#url once the
				// separator, quotes and backslashes are replaced; only entries that split into
				// exactly two parts are used.
				stream = stream.replace("\":\"", "#").replace("\"", "")
						.replace("\\", "").trim();
				String nameAndUrl[] = stream.split("#");
				if (nameAndUrl.length == 2) {
					String videoType = StringUtil.findFirstMatch(
							"(hd720|hd1080|ld|sd|hq)",
							nameAndUrl[0].toLowerCase());
					Resources resources = App.getAppContext()
							.getResources();

					String high = resources
							.getString(R.string.high_quality);
					String middle = resources
							.getString(R.string.middle_quality);
					String low = resources
							.getString(R.string.low_quality);

					// Map stream names to quality labels
					videoType = videoType.equals("ld") ? low
							: videoType;
					// A name with none of the known tokens gets the middle label, as does sd; hq,
					// hd720 and hd1080 share the high label, so a later one of these replaces the
					// earlier URL under that key.
					videoType = (videoType.equals("sd") || videoType
							.equals("")) ? middle : videoType;
					videoType = videoType.equals("hq") ? high
							: videoType;
					videoType = videoType.equals("hd720") ? high
							: videoType;
					videoType = videoType.equals("hd1080") ? high
							: videoType;
					videoUrl = nameAndUrl[1].trim();
					// new URL throws on a malformed stream URL, which ends the whole extraction
					// with null.
					URL url = new URL(videoUrl);
					// HLS playlists are skipped
					if (!url.getPath().endsWith("m3u8")) {
						videoUrls.put(videoType, videoUrl);
					}
				}
			}
			videoInfo.setVideoUrls(videoUrls);

		} catch (Exception e) {
			e.printStackTrace();
			videoInfo = null;
		}
		return videoInfo;
	}

}
