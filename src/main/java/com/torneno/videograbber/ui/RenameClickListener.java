package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;

final class RenameClickListener implements View.OnClickListener {
    private final EditText nameField;
    private final String[] parts;
    private final Context context;
    private final DownloadItem item;
    private final Dialog dialog;
    private final OnRenameListener renameListener;
    
    /**
     * parts[1] is appended to the typed text, so it serves as the suffix of every new name.
     */
    RenameClickListener(EditText nameField, String[] parts, Context context,
            DownloadItem item, Dialog dialog, OnRenameListener renameListener) {
        this.nameField = nameField;
        this.parts = parts;
        this.context = context;
        this.item = item;
        this.dialog = dialog;
        this.renameListener = renameListener;
    }
    
    public final void onClick(View v) {
        // The new name is the field text plus parts[1], so parts needs at least two entries. An
        // empty field is refused.
        String newName = nameField.getText().toString() + parts[1];
        
        if (TextUtils.isEmpty(nameField.getText())) {
            nameField.setError(context
                    .getString(R.string.complete_rename_error));
            return;
        } else {
            // An unchanged name closes the dialog without calling the rename listener.
            if (newName
                    .equals(item.getFileName())) {
                dialog.dismiss();
                return;
            } else {
                // The listener is optional; when it is null the dialog still closes, but nothing
                // is renamed.
                if (renameListener != null)
                    renameListener.onRename(item, newName);

                dialog.dismiss();
            }
        } 
    }
}
