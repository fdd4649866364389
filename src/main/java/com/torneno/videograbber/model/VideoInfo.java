/*
 * Carries an extractor's result from page parsing to download creation: the page's url, title,
 * thumbnail and duration, a map from quality label to stream address, and the stream picked from
 * it.
 */
package com.torneno.videograbber.model;

import java.util.LinkedHashMap;

/**
 * What an extractor found on a video page: its streams keyed by quality label, in the extractor's
 * order, and the page's details.
 */
public class VideoInfo {
	private String url;
	private String title;
	private String thumbnail;
	private String duration;
	private String swfUrl;
	private String siteName;
	private String source;
	// The stream chosen from the map, set when a download is built from it.
	private String mediaUrl;
	// No extractor finds these for the page as a whole; VideoUtils then falls back to an .mp4 name.
	private String extension;
	private String quality;
	/**
	 * Null until setVideoUrls; getUrlMap hands out this same map, so changes made through it
	 * change this VideoInfo.
	 */
	private LinkedHashMap<String, String> videoUrls;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getThumbnail() { return thumbnail; }
	/**
	 * getThumbnail and getThumbnailUrl read the same field.
	 */
	public String getThumbnailUrl() { return thumbnail; }
	public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
	public void setSwfUrl(String swfUrl) { this.swfUrl = swfUrl; }
	public void setSiteName(String siteName) { this.siteName = siteName; }
	/** The address the page was asked for, as it was given; "apt-" marks a link from the app's own pages. */
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getMediaUrl() { return mediaUrl; }
	public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }
	public String getExtension() { return extension; }
	public String getQuality() { return quality; }
	public LinkedHashMap<String, String> getUrlMap() { return videoUrls; }
	public void setVideoUrls(LinkedHashMap<String, String> videoUrls) { this.videoUrls = videoUrls; }
}
