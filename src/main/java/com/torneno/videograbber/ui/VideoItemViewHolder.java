/*
 * Caches a result row's child views on the row's tag, so a recycled row skips the findViewById
 * lookups.
 */
package com.torneno.videograbber.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表组件
 *
 */
final class VideoItemViewHolder {
    TextView durationView;
    ImageView playButton;
    TextView sizeView;
    ImageView thumbnail;
    TextView titleView;
    ImageView downloadButton;
    final VideoListAdapter adapter;

    VideoItemViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }
}
