/*
 * Cancels the given alert dialog on click; MainMenu attaches it to the commit button of the
 * activation success dialog.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final MainMenu menu;
    
    private final AlertDialog dialog;
    
    CloseDialogListener(MainMenu menu, AlertDialog dialog) {
        this.menu = menu;
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        dialog.cancel();
    }
}
