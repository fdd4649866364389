/*
 * Resolves a URL whose path ends in -digits into a VideoInfo by reading the first item of a per-id
 * RSS feed. Title, picture and runtime come from tags found by non-greedy regexes, and each
 * media:content line becomes a stream entry keyed by its type and size, with known combinations
 * replaced by localized quality labels. A path without that ending returns null; any exception is
 * printed and the object built so far is returned.
 */
package com.torneno.videograbber.util.extractor;

import android.content.res.Resources;
import android.text.TextUtils;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.StringUtil;
import org.jsoup.nodes.Document;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BlipTvExtractor extends SiteExtractor {

	public static VideoInfo extract(String src) {

		VideoInfo videoInfo = new VideoInfo();

		try {

			String videoId = new URI(src).getPath();

			// Two steps isolate the trailing digits: a path ending .../show-12345 gives -12345,
			// then 12345.
			videoId = StringUtil.findFirstMatch("-\\d+$", videoId);

			videoId = StringUtil.findFirstMatch("\\d+$", videoId);

			if (TextUtils.isEmpty(videoId)) {
				return null;
			}

			String videoRssUrl = String.format(
					"http://blip.tv/rss/flash/%s", videoId);
			// The response of this request is discarded; the feed is fetched again by
			// fetchDocument, and only that result is parsed.
			NetworkUtils.fetchUrl(videoRssUrl);

			Document doc = fetchDocument(videoRssUrl);

			String html = doc.html();

			// The later tag searches run inside this first item, not over the whole feed.
			String item = StringUtil.findFirstMatch("<item>[\\s\\S]+?</item>", html);

			String videoTitle = StringUtil.stripHtml(StringUtil.findFirstMatch("<title>[\\s\\S]+?</title>",
					item));

			String videoThumbnail = StringUtil.stripHtml(StringUtil.findFirstMatch(
					"<blip:picture>[\\s\\S]+?</blip:picture>", item));

			String videoDuration = StringUtil.stripHtml(StringUtil.findFirstMatch(
					"<blip:runtime>[\\s\\S]+?</blip:runtime>", item));

			videoInfo.setUrl(src);
			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);

			if (!TextUtils.isEmpty(videoDuration)) {
				// parseInt needs a plain integer; any other text throws into the catch, so no
				// stream map is set.
				videoDuration = StringUtil.formatDuration(Integer
						.parseInt(videoDuration));
				videoInfo.setDuration(videoDuration);
			}

			ArrayList<String> videoUrlsArr = StringUtil.findAllMatches(
					"<media:content.*", item);

			LinkedHashMap<String, String> videoUrls = new LinkedHashMap<String, String>();

			for (String videoUrlArr : videoUrlsArr) {
				String videoUrl = StringUtil.findFirstMatch("\"http.*?\"",
						videoUrlArr).replace("\"", "").trim();

				String videoWidth = StringUtil.findFirstMatch("\\d+", StringUtil.findFirstMatch(
						"width=\"\\d+\"", videoUrlArr));
				String videoHeight = StringUtil.findFirstMatch("\\d+", StringUtil.findFirstMatch(
						"height=\"\\d+\"", videoUrlArr));
				String videoType = StringUtil.findFirstMatch("\".*?\"", StringUtil.findFirstMatch(
						"type=\".*?\"", videoUrlArr)).replace("\"",
						"").trim();

				// Entries of type text/plain are dropped; others get width x height appended when
				// both are present, e.g. video/x-m4v with 640 and 360 becomes video/x-m4v,
				// 640x360, which the chain below renames to the middle label.
				if (!videoType.equals("text/plain")) {
					if (!videoWidth.equals("")
							&& !videoHeight.equals("")) {
						videoType = videoType + ", " + videoWidth + "x"
								+ videoHeight;
					}

					Resources resources = App.getAppContext()
							.getResources();
					String high = resources
							.getString(R.string.high_quality);
					String middle = resources
							.getString(R.string.middle_quality);
					String low = resources
							.getString(R.string.low_quality);

					// Map known stream types to quality labels
					videoType = videoType.equals("video/mpeg, 1280x720") ? high
							: videoType;
					videoType = videoType.equals("video/mp4, 480x270") ? low
							: videoType;
					videoType = videoType
							.equals("video/x-m4v, 640x360") ? middle
							: videoType;
					videoType = videoType
							.equals("video/x-m4v, 1280x720") ? high
							: videoType;
					// Unmatched combinations keep the raw type string as key, and a repeated key
					// replaces the earlier URL while keeping its first position.
					videoUrls.put(videoType, videoUrl);
				}
			}

			videoInfo.setVideoUrls(videoUrls);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return videoInfo;
    }

}
