package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.util.LicenseManager;

final class NameCheckClickListener implements View.OnClickListener {
    private final EditText nameField;
    private final EditText pathField;
    private final Dialog dialog;
    private final MainActivity activity;
    
    NameCheckClickListener(EditText nameField, EditText pathField, Dialog dialog, MainActivity activity) {
        this.nameField = nameField;
        this.pathField = pathField;
        this.dialog = dialog;
        this.activity = activity;
    }
    
    /**
     * Both fields are trimmed before the registration check, and the dialog closes whatever the
     * outcome. The answer is shown with the online check's success dialog or failure toast.
     */
    public final void onClick(View v) {
        final String name = this.nameField.getText().toString().trim();
        final String path = this.pathField.getText().toString().trim();
        if (LicenseManager.verifyRegistration(name, path).booleanValue()) {
            this.activity.settingsPanel.hideRestrictedItems();
            this.activity.settingsPanel.showActivationSuccess();
        } else {
            Toast.makeText(this.activity, R.string.active_failed, Toast.LENGTH_LONG).show();
        }
        this.dialog.dismiss();
    }
}
