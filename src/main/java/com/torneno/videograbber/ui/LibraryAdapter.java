/*
 * Adapter for the list of finished downloads: it holds a List of DownloadItem, reports its size as
 * the row count, and binds each row's title, file size, finish time and thumbnail. Rows reuse
 * inflated views through a LibraryViewHolder kept in the view's tag; the thumbnail comes from the
 * icon path IconDao stores for the item's cover URL.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class LibraryAdapter extends BaseAdapter {

	private Context context;
	private List items;

	public LibraryAdapter(List i, Context c) {
		this.items = i;
		this.context = c;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
		DebugLog.logError("更新后：" + items.size());
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are positions, so an id changes when the item list is replaced.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LibraryViewHolder holder;
		// A recycled view with a holder tag skips inflation and findViewById; otherwise the row is
		// inflated and its holder stored as the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (LibraryViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_main_lib_itm, null);
			holder = new LibraryViewHolder(this);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.main_lib_item_image);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.main_lib_item_text_lib_size);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.main_lib_item_text_finish_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.main_lib_item_text_title);
			convertView.setTag(holder);
		}

		final DownloadItem item = (DownloadItem) items.get(position);

		String path = item.getFilePath();

		// Paths containing ".mp4" show the last path segment, e.g. "/sdcard/v/clip.mp4" shows
		// "clip.mp4"; other paths show the item's stored title.
		if (path.contains(".mp4")) {
			String title = path.substring(path.lastIndexOf("/") + 1,
					path.length());
			holder.titleView.setText(title);
		} else {
			holder.titleView.setText(item.getTitle());
		}

		File file = new File(path);
		// The size shown is the stream's available() byte count, formatted by Formatter; a missing
		// or unreadable file leaves the size text blank.
		try (FileInputStream in = new FileInputStream(file)) {
			int size = in.available();
			String filesize = Formatter.formatFileSize(
					holder.adapter.context, size);
			holder.sizeView.setText(filesize);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			holder.sizeView.setText("");
		} catch (IOException e) {
			e.printStackTrace();
			holder.sizeView.setText("");
		}

		holder.timeView.setText(item.getTime());

		DebugLog.logError("type is " + item.getType() + " , time is " + item.getTime());

		final String thumbnailPath = IconDao.findIconPath(App.getAppContext(),
				item.getCoverUrl());
		DebugLog.logError("本地路径：" + thumbnailPath);

		// With no stored icon path the row shows the default thumbnail.
		if (thumbnailPath != null) {

			// A stored path that fails to decode falls back to the default thumbnail; if that also
			// returns null, the row keeps whatever image it showed before.
			Bitmap thumbnail = NetworkUtils.decodeScaledBitmap(thumbnailPath);
			if (thumbnail == null) {
				thumbnail = NetworkUtils
						.decodeDefaultThumbnail(holder.adapter.context);
			}
			if (thumbnail != null) {
				holder.thumbnail.setImageBitmap(thumbnail);
			}

		} else {
			holder.thumbnail.setImageBitmap(NetworkUtils.decodeDefaultThumbnail(holder.adapter.context));
		}

		return convertView;
	}
}
