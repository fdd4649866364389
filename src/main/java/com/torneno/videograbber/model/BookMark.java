/*
 * Plain data holder for one bookmark; getTitle and getName read the same name field.
 */
package com.torneno.videograbber.model;

/**
 * A bookmark row: its stored name is also its title, its icon a local file path, and its key the
 * book_index that orders the list.
 */
public class BookMark {
	private int id;
	private String name;
	private String url;
	private int folderId;
	/**
	 * Read back by getIconPath, which BookMarkNormalViewHolder.bind decodes with
	 * BitmapFactory.decodeFile; null keeps the default icon.
	 */
	private String icon;
	private int index;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getFolderId() { return folderId; }
	public void setFolderId(int folderId) { this.folderId = folderId; }
	public String getIconPath() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setIndex(int index) { this.index = index; }
	/**
	 * Boxes the int index, so the key is never null and is 0 before setIndex is called.
	 */
	public Integer getKey() { return index; }
}
