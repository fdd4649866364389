/*
 * Cancels the wrapped alert dialog whenever the view it is attached to is clicked.
 */
package com.torneno.videograbber.ui;

import android.app.AlertDialog;
import android.view.View;

final class CancelAlertListener implements View.OnClickListener {
    private final AlertDialog dialog;
    
    CancelAlertListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        this.dialog.cancel();
    }
}
