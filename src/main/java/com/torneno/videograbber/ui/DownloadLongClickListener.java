/*
 * Opens the task menu for a long-pressed download row, taking the item by position from the
 * download manager's shared list rather than from the adapter. Returning true marks the long press
 * as handled.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.download.DownloadManager;

final class DownloadLongClickListener implements AdapterView.OnItemLongClickListener {

    final DownloadPage page;

    DownloadLongClickListener(DownloadPage page) {
        this.page = page;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final DownloadItem item = (DownloadItem) DownloadManager.items.get(position);
        DialogHelper.showTaskMenu(page.activity, page, item);
        return true;
    }
}
