/*
 * Backs the keyword search list with a growing list of feed entries. addItems appends each batch
 * and refreshes the list, and getView binds one entry per row. Rows are recycled through a
 * VideoItemViewHolder stored as the view tag. Each bind gives the play and download buttons new
 * listeners for that position. Thumbnails load through the shared image loader, cached in memory
 * and on disk.
 */
package com.torneno.videograbber.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.model.FeedEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 关键词搜索结果适配器
 * 
 */
public final class VideoListAdapter extends BaseAdapter {

	View parentView;

	private ArrayList items;

	MainActivity activity;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions displayOptions;

	public VideoListAdapter(MainActivity activity, View parentView) {
		this.activity = activity;
		this.items = new ArrayList();
		this.parentView = parentView;
		// RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which lowers the memory used by
		// thumbnails.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * The position indexes items directly. The footer row added by the search view is not in this
	 * list.
	 */
	public final FeedEntry getVideoItem(int position) {
		FeedEntry item = (FeedEntry) items.get(position);
		return item;
	}

	public final void addItems(ArrayList items) {
		// Entries are kept in arrival order, so row positions stay valid after a batch is
		// appended.
		this.items.addAll(items);
		notifyDataSetChanged(); // 数据改变后更新视图
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getVideoItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so the adapter does not report stable ids.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VideoItemViewHolder holder;
		// A new row is inflated and its child views are looked up once. A reused row gets its
		// holder back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.key_word_search_item, null);
			holder = new VideoItemViewHolder(this);
			holder.thumbnail = ((ImageView) convertView
					.findViewById(R.id.iv_video_thumbnail));
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.tv_title));
			holder.sizeView = ((TextView) convertView
					.findViewById(R.id.key_search_size));
			holder.durationView = ((TextView) convertView
					.findViewById(R.id.tv_duration));
			holder.playButton = (ImageView) convertView
					.findViewById(R.id.search_play_bt);
			holder.downloadButton = (ImageView) convertView
					.findViewById(R.id.search_download_bt);
			convertView.setTag(holder);
		} else {
			holder = (VideoItemViewHolder) convertView.getTag();
		}

		FeedEntry item = (FeedEntry) items.get(position);
		holder.titleView.setText(item.getTitle());

		long seconds = item.getDuration();
		// Formatting in GMT+0 turns the Date into a plain length. For example, 3725 seconds gives
		// 01:02:05. Lengths of 24 hours or more wrap, because HH counts hours within a day.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// 视频长度
		holder.durationView
				.setText("Duration:"  + format.format(new Date(seconds * 1000L)));

		// The listeners are replaced on every bind, so a recycled row acts on its current
		// position.
		holder.playButton.setOnClickListener(new VideoItemClickListener(this,
				position));
		holder.downloadButton.setOnClickListener(new VideoItemClickListener(
				this, position));
		imageLoader.displayImage(item.getThumbnailUrl(), holder.thumbnail, displayOptions);
		return convertView;
	}
}
