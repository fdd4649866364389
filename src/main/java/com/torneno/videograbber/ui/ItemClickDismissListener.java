/*
 * Forwards a popup list click to the library page as a menu action for one download item, then
 * closes the popup.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.bookmark.UUPopupWindow;

final class ItemClickDismissListener implements AdapterView.OnItemClickListener {
    private final LibraryPage owner;
    private final DownloadItem item;
    private final UUPopupWindow popup;
    
    ItemClickDismissListener(LibraryPage owner, DownloadItem item, UUPopupWindow popup) {
        this.owner = owner;
        this.item = item;
        this.popup = popup;
    }
    
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The clicked row's position is passed as the action code, so row order in the list must
        // match the owner's action numbering.
        owner.onMenuAction(position, item);
        popup.dismiss();
    }
}
