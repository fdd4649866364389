package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;

/**
 * A tap plays the item at that position in page.items, so that list must match the adapter's
 * order.
 */
final class LibraryClickListener implements AdapterView.OnItemClickListener {

    final LibraryPage page;

    LibraryClickListener(LibraryPage page) {
        this.page = page;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        DownloadItem item = (DownloadItem) page.items.get(paramInt);
        page.play(item);
    }
}
