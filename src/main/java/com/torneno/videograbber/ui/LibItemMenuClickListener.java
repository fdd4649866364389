/*
 * Item-click handler for one library row's popup menu, built with that row's LibraryItem and the
 * popup it must close.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.bookmark.UUPopupWindow;

final class LibItemMenuClickListener implements AdapterView.OnItemClickListener {
    private final LibLayout layout;
    private final LibraryItem item;
    private final UUPopupWindow popup;
    
    LibItemMenuClickListener(LibLayout layout, LibraryItem item, UUPopupWindow popup) {
        this.layout = layout;
        this.item = item;
        this.popup = popup;
    }
    
    /**
     * The row position selects the action on the item, and the popup closes afterward.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The id argument is ignored; the menu's row order must match the positions onItemAction
        // expects.
        layout.onItemAction(position, item);
        popup.dismiss();
    }
}
