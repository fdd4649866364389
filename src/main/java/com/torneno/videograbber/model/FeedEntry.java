/*
 * Plain holder for one search result. Several getters read under another name than their setter:
 * getPageUrl returns src, getVideoId returns link, getTotalCount returns totalResults and
 * getDuration returns durationSeconds.
 */
package com.torneno.videograbber.model;

/**
 * One result of the video search feed. The player (content src) is what is played; the watch
 * link is what is downloaded.
 */
public class FeedEntry {
	private String id;
	/**
	 * Kept as the feed's text; not parsed.
	 */
	private String published;
	private String title;
	private String src;
	/**
	 * Seconds, unlike the milliseconds in LibraryItem.duration.
	 */
	private long durationSeconds;
	private String thumbUrl;
	private int thumbWidth;
	private int thumbHeight;
	private int totalResults;
	private String link;

	public void setId(String id) { this.id = id; }
	public void setPublished(String published) { this.published = published; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPageUrl() { return src; }
	public void setSrc(String src) { this.src = src; }
	public long getDuration() { return durationSeconds; }
	public void setDurationSeconds(long durationSeconds) { this.durationSeconds = durationSeconds; }
	public String getThumbnailUrl() { return thumbUrl; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
	public void setThumbWidth(int thumbWidth) { this.thumbWidth = thumbWidth; }
	public void setThumbHeight(int thumbHeight) { this.thumbHeight = thumbHeight; }
	public int getTotalCount() { return totalResults; }
	public void setTotalResults(int totalResults) { this.totalResults = totalResults; }
	/**
	 * Returns the whole link as stored; no id is extracted from it.
	 */
	public String getVideoId() { return link; }
	public void setLink(String link) { this.link = link; }
}
