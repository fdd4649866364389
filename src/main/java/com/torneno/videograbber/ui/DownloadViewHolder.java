/*
 * Per-row view cache for DownloadAdapter; only the adapter is set by the constructor, and the
 * seven view fields stay null until package code assigns them.
 */
package com.torneno.videograbber.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a row's child views so getView skips findViewById on reuse. The adapter field gives access
 * to its context.
 */
final class DownloadViewHolder {

    final DownloadAdapter adapter;
    ImageView statusIcon;
    ImageView coverImage;
    ProgressBar progressBar;
    TextView speedView;
    TextView sizeView;
    TextView titleView;
    ImageView errorIcon;

    DownloadViewHolder(DownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
