/*
 * Confirm handler for the clear-all dialog, built with that dialog and the LibraryPage to clear;
 * cancel rather than dismiss also notifies any cancel listener on the dialog.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.view.View;

final class ClearAllConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final LibraryPage owner;
    
    ClearAllConfirmListener(AlertDialog dialog, LibraryPage owner) {
        this.dialog = dialog;
        this.owner = owner;
    }
    
    /**
     * Cancels the dialog, then has the owning page clear all its entries.
     */
    public final void onClick(View v) {
        this.dialog.cancel();
        this.owner.clearAll();
    }
}
