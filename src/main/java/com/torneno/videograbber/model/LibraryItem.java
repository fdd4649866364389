/*
 * Mutable holder whose public fields LibVideoAdapter.getView reads for each row and
 * LibRenameListener rewrites in place after a rename.
 */
package com.torneno.videograbber.model;

import android.graphics.Bitmap;

/** A video file of the library, as the media store or a finished download describes it. */
public class LibraryItem {
	public String path;
	public String name;
	public String title;
	/** Bytes, as text. */
	public String size;
	/** Milliseconds. */
	public int duration;
	public String format;
	public Bitmap thumbnail;
	public String sourceUrl;
}
