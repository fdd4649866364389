package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.torneno.videograbber.util.LicenseManager;

final class NameCheckClickListener implements View.OnClickListener {
    private final EditText nameField;
    private final EditText pathField;
    private final Dialog dialog;
    
    NameCheckClickListener(EditText nameField, EditText pathField, Dialog dialog) {
        this.nameField = nameField;
        this.pathField = pathField;
        this.dialog = dialog;
    }
    
    /**
     * Both fields are trimmed before the registration check, and the dialog closes whatever the
     * outcome.
     */
    public final void onClick(View v) {
        final String name = this.nameField.getText().toString().trim();
        final String path = this.pathField.getText().toString().trim();
        LicenseManager.verifyRegistration(name, path).booleanValue();
        this.dialog.dismiss();
    }
}
