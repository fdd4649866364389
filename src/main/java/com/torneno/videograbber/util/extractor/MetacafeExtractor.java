/*
 * Builds a VideoInfo for a metacafe page in three stages. First comes a YouTube hand-off for a
 * "yt-" path segment, then a check for a numeric /watch/ id, then a fetch whose HTML supplies the
 * title, og tags, duration and flashvars media entries. Parsing relies on StringUtil's regex
 * helpers and on fetchDocument from SiteExtractor.
 */
package com.torneno.videograbber.util.extractor;

import android.text.TextUtils;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.StringUtil;
import org.jsoup.nodes.Document;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A "yt-" segment hands off to YoutubeExtractor with a watch URL. Otherwise og meta tags and the
 * flashvars are scraped.
 */
public final class MetacafeExtractor extends SiteExtractor {
	@SuppressWarnings("unchecked")
	public static VideoInfo extract(String src) {
		VideoInfo videoInfo = new VideoInfo();

		try {

			String id = "";
			// Splitting on "/" makes every segment a candidate, and the first "yt-" one wins.
			// ".../yt-abc123/..." becomes "watch?v=abc123".
			String pathSegments[] = src.split("/");
			for (String segment : pathSegments) {
				// A "yt-" segment refers to a YouTube video
				if (segment.startsWith("yt-")) {
					id = segment.replace("yt-", "").trim();
					String url = "http://www.youtube.com/watch?v=" + id;
					return YoutubeExtractor.extract(url);
				}
			}

			// This is a two-stage match: first the part "/watch/12345", then its digits "12345".
			// The id serves only as the gate for the fetch.
			String videoId = StringUtil.findFirstMatch("\\d+",
					StringUtil.findFirstMatch("/watch/\\d+", src));

			// With no /watch/ id the method returns null before any network access.
			if (TextUtils.isEmpty(videoId)) {
				return null;
			}

			// A network failure throws here, and the catch then returns the still-empty VideoInfo.
			Document doc = fetchDocument(src);

			String videoTitle = doc.title();
			// "Cats - Video" becomes "Cats ", and trim leaves "Cats".
			videoTitle = videoTitle.replace("- Video", "").trim();

			String html = doc.html();

			String videoUrl = StringUtil.extractMetaContent("og:url", html);
			String videoThumbnail = StringUtil.extractMetaContent("og:image", html);
			String videoDuration = StringUtil.extractMetaContent("video:duration", html);
			// Only the first digit run of the meta value is kept.
			videoDuration = StringUtil.findFirstMatch("\\d+", videoDuration);
			if (!TextUtils.isEmpty(videoDuration)) {
				// A digit run beyond the int range makes parseInt throw. The setters below have
				// not run yet, so the returned VideoInfo then carries no title, thumbnail or URL.
				videoDuration = StringUtil
						.formatDuration(Integer.parseInt(videoDuration));
			}

			videoInfo.setTitle(videoTitle);
			videoInfo.setThumbnail(videoThumbnail);
			videoInfo.setUrl(videoUrl);
			videoInfo.setDuration(videoDuration);

			// flashvars is URL-decoded before the object holding mediaURL is searched for.
			String videoInfoMatch = StringUtil.findFirstMatch("\\{.*mediaURL.*?\\}",
					NetworkUtils.urlDecode(StringUtil.findFirstMatch(
							"name=\"flashvars\" value=\"[\\s\\S]+?\"", html)));

			// The greedy ".*" before mediaURL reaches back to the first "{" of the decoded
			// flashvars. Each mediaURL match then runs only to the next "}", so one entry holds
			// one source and what follows it up to that brace.
			ArrayList<String> videoUrlsArray = StringUtil.findAllMatches(
					"mediaURL.*?\\}", videoInfoMatch);

			LinkedHashMap<String, String> videoUrls = new LinkedHashMap<String, String>();

			int i = 0;
			Iterator<String> itr = videoUrlsArray.iterator();
			while (itr.hasNext()) {
				String entry = itr.next();

				entry = entry.replace("\\", "");

				// Only entries with an "access" key are kept. Each becomes "URL?key=value" built
				// from that entry's key and value.
				if (entry.contains("\"access\"")) {
					String videoSrc = StringUtil
							.findFirstMatch("\"http.*?\"", entry).replace("\"", "")
							.trim();
					String key = StringUtil.findFirstMatch("\"key\":\".*?\"", entry)
							.replace("\"key\":", "").replace("\"", "")
							.trim();
					String value = StringUtil.findFirstMatch("\"value\":\".*?\"",
							entry).replace("\"value\":", "")
							.replace("\"", "").trim();

					// A source ending in "/a.mp4", with key "k" and value "v", becomes
					// ".../a.mp4?k=v".
					videoSrc = videoSrc + "?" + key + "=" + value;

					// Labels count the kept entries as "0", "1" and so on, so they never collide
					// and keep page order.
					videoUrls.put(Integer.toString(i), videoSrc);
					i++;
				}
			}

			videoInfo.setVideoUrls(videoUrls);

		} catch (Exception e) {
			// Errors return the partly filled VideoInfo.
			e.printStackTrace();
		}
		return videoInfo;

	}

}
