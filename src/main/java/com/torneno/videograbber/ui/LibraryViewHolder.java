/*
 * Caches one library row's thumbnail, title, size and time views, so the adapter can refill a
 * reused row without looking them up again.
 */
package com.torneno.videograbber.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one library row; adapter gives the row access to the adapter's context.
 */
final class LibraryViewHolder {
	final LibraryAdapter adapter;

	ImageView thumbnail;
	TextView titleView;
	TextView sizeView;
	TextView timeView;

	LibraryViewHolder(LibraryAdapter a) {
		this.adapter = a;
	}
}
