/*
 * Plays the tapped library item, taken by position from the page's item list, which each refresh
 * replaces.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;

final class LibraryClickListener implements AdapterView.OnItemClickListener {

    final LibraryPage page;

    LibraryClickListener(LibraryPage page) {
        this.page = page;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadItem item = page.items.get(position);
        page.play(item);
    }
}
