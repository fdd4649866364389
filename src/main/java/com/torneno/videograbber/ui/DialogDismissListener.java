/*
 * Dismisses the dialog on click; unlike cancel, dismiss does not run the dialog's cancel listener.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    
    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
