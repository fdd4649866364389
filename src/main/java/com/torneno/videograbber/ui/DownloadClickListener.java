/*
 * Forwards a tap on a download row to the page's adapter, passing the row view so its icon and
 * speed text change directly.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

final class DownloadClickListener implements AdapterView.OnItemClickListener {

    final DownloadPage page;

    DownloadClickListener(DownloadPage page) {
        this.page = page;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.adapter.handleClick(position, view);
    }
}
