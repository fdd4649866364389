package com.torneno.videograbber.util.extractor;

import android.content.res.Resources;
import android.text.TextUtils;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.HttpUtils;
import com.torneno.videograbber.util.LogUtils;
import com.torneno.videograbber.util.RegexUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DailymotionExtractor extends SiteExtractor {

	/**
	 * Unlike most extractors here, any exception makes this return null instead of a partial
	 * result.
	 */
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = null;

		try {

			LogUtils.debug("dailymotion url: " + src);

			videoInfo = new VideoInfo();

			videoInfo.setUrl(src);

			String videoId = "";
			// The id comes from a "#video=" fragment when present, else from a "video/" or
			// "playlist/" segment. Ids are letters and digits only, so "video/x7abc_title" gives
			// "x7abc".
			if (src.contains("#video=")) {
				videoId = RegexUtils.findFirst("#video=[0-9a-zA-Z]+", src)
						.replace("#video=", "").trim();
			} else {
				videoId = RegexUtils.findFirst("(video|playlist)/[0-9a-zA-Z]+", src)
						.replace("_", "").replace("video/", "")
						.replace("playlist/", "").trim();
			}

			LogUtils.debug("dailymotion videoID: " + videoId);

			String html = "";
			// With no id, no request is made. The parsing below then runs on an empty string,
			// giving empty fields and no streams.
			if (!videoId.equals("")) {
				html = HttpUtils
						.getHtml("http://www.dailymotion.com/embed/video/" + videoId);
			}

			LogUtils.debug("dailymotion Html: " + html);

			String videoTitle = RegexUtils.stripTags(
					RegexUtils.findFirst("<title>[\\s\\S]+?</title>", html)).replaceAll(
					"- Video Dailymotion", "");
			videoTitle = videoTitle.trim();

			LogUtils.debug("dailymotion title: " + videoTitle);

			// og:url is preferred. Otherwise the href of the canonical link is used.
			String videoUrl = RegexUtils.getMetaContent("og:url", html);
			if (videoUrl.equals("")) {
				videoUrl = RegexUtils.findFirst("\"canonical\"\\shref=\".*?\"", html)
						.replace("\"", "").trim();
				videoUrl = RegexUtils.findFirst("http.*", videoUrl);
			}

			String videoThumbnail = RegexUtils.getMetaContent("og:image", html);
			if (videoThumbnail.equals("")) {
				// Backslashes are removed first, so an escaped "http:\/\/" becomes a matchable
				// URL. Only http links ending in jpg are kept.
				videoThumbnail = RegexUtils.findFirst("\"thumbnail_url\":\".*?\"", html)
						.replace("\\", "").trim();
				if (!videoThumbnail.equals("")) {
					videoThumbnail = RegexUtils.findFirst("http://.*?jpg",
							videoThumbnail);
				}
			}

			String videoDuration = "";
			if (videoDuration.equals("")) {
				videoDuration = RegexUtils.findFirst("\\d+",
						RegexUtils.findFirst("\"duration\":\\d+", html));
				if (!TextUtils.isEmpty(videoDuration)) {
					videoDuration = RegexUtils.formatDuration(Integer
							.parseInt(videoDuration));
				}
			}

			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);
			videoInfo.setDuration(videoDuration);

			ArrayList<String> videoUrlsArr = RegexUtils.findAll(
					"\"stream_[\\w]+_url\":\".*?\"", html);

			LinkedHashMap<String, String> videoUrls = new LinkedHashMap<String, String>();
			for (String temp : videoUrlsArr) {
				LogUtils.debug("dailymotion li: " + temp);

				// '":"' becomes '#' so the split yields a name and a URL. A URL that itself
				// contains '#' gives more than two parts and is skipped.
				temp = temp.replace("\":\"", "#").replace("\"", "")
						.replace("\\", "").trim();
				String videoUrlArr[] = temp.split("#");
				if (videoUrlArr.length == 2) {
					// Names without a known quality tag get an empty type, which maps to middle
					// below.
					String videoType = RegexUtils.findFirst(
							"(hd720|hd1080|ld|sd|hq)",
							videoUrlArr[0].toLowerCase());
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
					// hq, hd720 and hd1080 all share the high label, so a later one in the list
					// overwrites an earlier one.
					videoType = (videoType.equals("sd") || videoType
							.equals("")) ? middle : videoType;
					videoType = videoType.equals("hq") ? high
							: videoType;
					videoType = videoType.equals("hd720") ? high
							: videoType;
					videoType = videoType.equals("hd1080") ? high
							: videoType;
					videoUrl = videoUrlArr[1].trim();
					// A malformed stream URL throws here, and the whole result becomes null.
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
