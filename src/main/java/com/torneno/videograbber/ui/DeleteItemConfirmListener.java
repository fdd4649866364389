/*
 * Confirm handler for deleting one download from a LibraryPage; the item is fixed at construction,
 * so each dialog needs a listener built with the item it asks about.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.view.View;

import com.torneno.videograbber.model.DownloadItem;

final class DeleteItemConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final LibraryPage owner;
    private final DownloadItem item;
    
    DeleteItemConfirmListener(AlertDialog dialog, LibraryPage owner, DownloadItem item) {
        this.dialog = dialog;
        this.owner = owner;
        this.item = item;
    }
    
    /**
     * Cancels the dialog, then asks the owning page to delete this item.
     */
    public final void onClick(View v) {
        dialog.cancel();
        owner.delete(item);
    }
}
