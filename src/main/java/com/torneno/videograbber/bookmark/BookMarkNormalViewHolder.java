/*
 * Caches one bookmark row's icon, right-hand icon, title and url views, and draws either a folder
 * or a bookmark into them.
 */
package com.torneno.videograbber.bookmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

public final class BookMarkNormalViewHolder {
	/**
	 * All four views are set by BookMarkNormalAdapter.getView just after inflation; bind assumes
	 * none is null.
	 */
	ImageView iconView;
	ImageView rightIconView;
	TextView titleView;
	TextView urlView;

	/**
	 * Visibility and the default icon are reset on every call. A null title or url leaves whatever
	 * text the recycled view last showed.
	 */
	public final void bind(String title, String url, String imgPath,
			boolean isFolder) {
		// Folders hide the url line and show the right-hand icon; bookmarks show the url and hide
		// that icon.
		if (isFolder) {
			urlView.setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.bookmark_folder_icon_select);
			rightIconView.setVisibility(View.VISIBLE);
		} else {
			urlView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.drawable.fav_page_icon_selector);
			rightIconView.setVisibility(View.GONE);
		}
		if (title != null) {
			titleView.setText(title);
		}
		if (url != null) {
			urlView.setText(url);
		}
		// The file is decoded on the calling thread each time the row is bound. If decoding fails,
		// the default icon set above stays.
		if (imgPath != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
			}
		}
	}
}
