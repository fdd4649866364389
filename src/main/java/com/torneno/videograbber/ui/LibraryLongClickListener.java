package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.activity.MainActivity;

/**
 * Opens the item menu for the long-pressed row. The position indexes page.items, so that list must
 * match what the adapter shows. Returning true consumes the press.
 */
final class LibraryLongClickListener implements AdapterView.OnItemLongClickListener {

    final LibraryPage page;

    LibraryLongClickListener(LibraryPage page) {
        this.page = page;
    }

    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        final MainActivity context = page.activity;
        final RelativeLayout mainLayout = page.activity.rootLayout;
        final DownloadItem item = (DownloadItem) page.items.get(paramInt);
        DialogHelper.showDownloadedItemMenu(context, page, item);
        return true;
    }
}
