/*
 * Confirm handler for the delete-selected dialog; which items go is decided by LibLayout when the
 * tap happens, not when the listener is built.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.view.View;

final class DeleteSelectedConfirmListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final LibLayout layout;
    
    DeleteSelectedConfirmListener(AlertDialog dialog, LibLayout layout) {
        this.dialog = dialog;
        this.layout = layout;
    }
    
    /**
     * Cancels the dialog first, then deletes the layout's selected items.
     */
    public final void onClick(View v) {
        this.dialog.cancel();
        this.layout.deleteSelected();
    }
}
