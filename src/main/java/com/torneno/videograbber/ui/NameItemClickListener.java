/*
 * Handles a click in a popup list of action names: logs the chosen name with the item's info,
 * passes the name to the download page, then closes the popup.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.bookmark.UUPopupWindow;

final class NameItemClickListener implements AdapterView.OnItemClickListener {
    private final String[] names;
    private final DownloadItem item;
    private final DownloadPage page;
    private final UUPopupWindow popup;
    
    NameItemClickListener(String[] names, DownloadItem item, DownloadPage page,
            UUPopupWindow popup) {
        this.names = names;
        this.item = item;
        this.page = page;
        this.popup = popup;
    }
    
    /**
     * position indexes names directly, so the list must show the names in the same order and
     * count.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        DebugLog.logError(names[position] + ":" + item.getInfo());
        page.onAction(names[position], item);
        popup.dismiss();
    }
}
