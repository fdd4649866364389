/*
 * Opens the menu for a long-pressed finished download, taken by position from the page's item
 * list. Returning true marks the press as handled, so no tap follows.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;

final class LibraryLongClickListener implements AdapterView.OnItemLongClickListener {

    final LibraryPage page;

    LibraryLongClickListener(LibraryPage page) {
        this.page = page;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final DownloadItem item = page.items.get(position);
        DialogHelper.showDownloadedItemMenu(page.activity, page, item);
        return true;
    }
}
