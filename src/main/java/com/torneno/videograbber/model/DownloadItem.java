/*
 * Serializable record of one download, sent whole in the FINISH broadcast of DownloadEvents. Many
 * setters and getters are aliases over one backing field, so whichever alias was written last
 * wins. Equality and hashing both go through getOriginalUrl, so two items with different streams
 * or files for the same page are equal.
 */
package com.torneno.videograbber.model;

import java.io.Serializable;

/**
 * One download. Callers name several values in more than one way; each such group is one field:
 * the page it was asked for (originalUrl, sourceUrl, videoUrl, pageUrl, source), the stream
 * fetched (url, mediaUrl), the local file (filePath, localPath, path), the file name (name,
 * fileName), the picture (picUrl, thumbnailUrl, imageUrl, coverUrl, thumbnail) and its local copy
 * (picPath, thumbPath, coverPath), bytes done (downloaded, downloadedSize, downFileSize), size
 * (totalSize, fileSize, size, length), status (status, state), finished (finished, hasFinished),
 * time (date, downloadTime, time, createTime), percent (percent, progress), format (format,
 * extension). Items are equal when they stand for the same page.
 */
public class DownloadItem implements Serializable {
	/**
	 * Kept constant so items serialized earlier still deserialize after compatible field changes
	 * such as an added field; an incompatible change, such as a field's type, needs a new value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The stream address, and also the value getOriginalUrl falls back to, so changing it can
	 * change equality when no page is set.
	 */
	private String url;
	/**
	 * An empty string counts as unset: getOriginalUrl then returns url.
	 */
	private String originalUrl;
	private String filePath;
	private String title;
	private String name;
	private String picUrl;
	private String picPath;
	/**
	 * Holds at most Integer.MAX_VALUE bytes, while totalSize is a long.
	 */
	private int downloaded;
	private long totalSize;
	private int progress;
	private int status;
	private int finished;
	/**
	 * Stored as the given text; nothing here parses or formats it.
	 */
	private String date;
	/**
	 * Always text: setType(4) stores "4", the same value setType("4") leaves.
	 */
	private String type;
	private String mimeType;
	private int speed;
	private String description;
	/**
	 * Also text; setDuration(90) stores "90".
	 */
	private String duration;
	private String errorMessage;
	private String errorTitle;
	private String formatImage;
	private String format;
	private String quality;
	/**
	 * Text as well; setId(7) and setId("7") leave the same value.
	 */
	private String id;
	private int retry;
	private String author;
	private String videoId;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	/**
	 * Writing the stream through setMediaUrl also moves getOriginalUrl when no page is set, since
	 * that falls back to url.
	 */
	public void setMediaUrl(String mediaUrl) { this.url = mediaUrl; }

	/** The page the download was asked for; a direct link, which has no page, stands for itself. */
	public String getOriginalUrl() { return originalUrl == null || originalUrl.isEmpty() ? url : originalUrl; }
	public void setOriginalUrl(String originalUrl) { this.originalUrl = originalUrl; }
	/**
	 * getSourceUrl and getPageUrl return the fallback, not the raw field: with only url "u" set,
	 * all three page getters return "u".
	 */
	public String getSourceUrl() { return getOriginalUrl(); }
	/**
	 * setVideoUrl writes the page field, not the stream field url.
	 */
	public void setVideoUrl(String videoUrl) { this.originalUrl = videoUrl; }
	public String getPageUrl() { return getOriginalUrl(); }
	public void setPageUrl(String pageUrl) { this.originalUrl = pageUrl; }
	public void setSource(String source) { this.originalUrl = source; }

	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public String getLocalPath() { return filePath; }
	public void setLocalPath(String localPath) { this.filePath = localPath; }
	public String getPath() { return filePath; }
	public void setPath(String path) { this.filePath = path; }

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getFileName() { return name; }

	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public void setThumbnailUrl(String thumbnailUrl) { this.picUrl = thumbnailUrl; }
	public void setThumbnail(String thumbnail) { this.picUrl = thumbnail; }
	public String getImageUrl() { return picUrl; }
	public void setImageUrl(String imageUrl) { this.picUrl = imageUrl; }
	public String getCoverUrl() { return picUrl; }

	public String getPicPath() { return picPath; }
	public void setPicPath(String picPath) { this.picPath = picPath; }
	public String getThumbPath() { return picPath; }
	public void setThumbPath(String thumbPath) { this.picPath = thumbPath; }
	public String getCoverPath() { return picPath; }

	public int getDownloaded() { return downloaded; }
	public void setDownloaded(int downloaded) { this.downloaded = downloaded; }
	public void setDownloadedSize(int downloadedSize) { this.downloaded = downloadedSize; }
	public int getDownFileSize() { return downloaded; }
	public void setDownFileSize(int downFileSize) { this.downloaded = downFileSize; }

	public long getTotalSize() { return totalSize; }
	public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
	public long getFileSize() { return totalSize; }
	public void setFileSize(long fileSize) { this.totalSize = fileSize; }
	public long getSize() { return totalSize; }
	public void setSize(long size) { this.totalSize = size; }
	public void setLength(long length) { this.totalSize = length; }

	public void setPercent(int percent) { this.progress = percent; }
	public void setProgress(int progress) { this.progress = progress; }

	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getState() { return status; }
	public void setState(int state) { this.status = state; }

	public int getFinished() { return finished; }
	public void setFinished(int finished) { this.finished = finished; }
	public int getHasFinished() { return finished; }

	/**
	 * setDate, setDownloadTime and setCreateTime all overwrite one value, so a later creation time
	 * replaces an earlier download time.
	 */
	public void setDate(String date) { this.date = date; }
	public String getTime() { return date; }
	public String getDownloadTime() { return date; }
	public void setDownloadTime(String downloadTime) { this.date = downloadTime; }
	public void setCreateTime(String createTime) { this.date = createTime; }

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public void setType(int type) { this.type = String.valueOf(type); }
	public void setMimeType(String mimeType) { this.mimeType = mimeType; }

	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getInfo() { return description; }

	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
	public void setDuration(int duration) { this.duration = String.valueOf(duration); }

	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public String getErrorTitle() { return errorTitle; }
	public void setErrorTitle(String errorTitle) { this.errorTitle = errorTitle; }

	public String getFormatImage() { return formatImage; }
	public void setFormatImage(String formatImage) { this.formatImage = formatImage; }
	public void setFormat(String format) { this.format = format; }
	public void setExtension(String extension) { this.format = extension; }
	public void setQuality(String quality) { this.quality = quality; }

	public void setId(String id) { this.id = id; }
	public void setId(int id) { this.id = String.valueOf(id); }
	public void setRetry(int retry) { this.retry = retry; }
	public void setAuthor(String author) { this.author = author; }
	public void setVideoId(String videoId) { this.videoId = videoId; }

	/**
	 * No class check beyond instanceof, so a subclass with the same page is equal; two items whose
	 * page and url are both null are equal as well.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof DownloadItem && java.util.Objects.equals(getOriginalUrl(), ((DownloadItem) o).getOriginalUrl());
	}

	/**
	 * Matches equals and gives 0 when page and url are both null. Changing url or the page while
	 * the item is in a HashSet or is a HashMap key changes its hash, and lookups then miss it.
	 */
	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(getOriginalUrl());
	}
}
