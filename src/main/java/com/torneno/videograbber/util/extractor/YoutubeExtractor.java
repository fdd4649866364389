package com.torneno.videograbber.util.extractor;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.StringUtil;

import org.jsoup.nodes.Document;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a watch page's "url_encoded_fmt_stream_map": comma-separated entries, each a URL-encoded
 * query (url, quality, type, optional sig). The mp4 streams become the map, keyed by the labels
 * of the type menu (R.array.main_dialog_type), in page order.
 */
public final class YoutubeExtractor extends SiteExtractor {

	public static VideoInfo extract(String watchUrl) throws Exception {
		String id = StringUtil.findFirstMatch("v=[\\w-]+", watchUrl).substring(2);
		Document doc = fetchDocument("http://www.youtube.com/watch?v=" + id);
		String html = doc.html();

		VideoInfo videoInfo = new VideoInfo();
		videoInfo.setUrl(watchUrl);
		videoInfo.setTitle(doc.title().replace("- YouTube", "").trim());
		videoInfo.setThumbnail(StringUtil.extractMetaContent("og:image", html));
		String seconds = StringUtil.findFirstMatch("\\d+",
				StringUtil.findFirstMatch("\"length_seconds\":\\s*\"?\\d+", html));
		if (!seconds.isEmpty()) {
			videoInfo.setDuration(StringUtil.formatDuration(Integer.parseInt(seconds)));
		}

		String streamMap = StringUtil.findFirstMatch("\"url_encoded_fmt_stream_map\":\\s*\"[^\"]*\"", html);
		streamMap = streamMap.substring(streamMap.indexOf(':') + 1).replace("\"", "")
				.replace("\\u0026", "&").trim();
		LinkedHashMap<String, String> videoUrls = new LinkedHashMap<String, String>();
		for (String entry : streamMap.split(",")) {
			Map<String, String> fields = NetworkUtils.parseQueryString(entry);
			String label = qualityLabel(fields.get("quality"));
			String type = fields.get("type");
			if (label != null && type != null && type.startsWith("video/mp4")
					&& !videoUrls.containsKey(label)) {
				String url = fields.get("url");
				if (fields.containsKey("sig")) {
					url += "&signature=" + fields.get("sig");
				}
				videoUrls.put(label, url);
			}
		}
		videoInfo.setVideoUrls(videoUrls);
		return videoInfo;
	}

	/** The menu label for the page's quality name; null for a quality the menu does not offer. */
	private static String qualityLabel(String quality) {
		if ("hd1080".equals(quality)) return "HD 1080p";
		if ("hd720".equals(quality)) return "HD 720p";
		if ("medium".equals(quality)) return "Medium 360p";
		if ("small".equals(quality)) return "Small 240p";
		return null;
	}
}
