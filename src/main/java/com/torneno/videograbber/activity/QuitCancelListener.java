/*
 * Cancel button of the quit dialog: it dismisses the dialog and, only while downloads are active,
 * exits the whole app through App.exitApp.
 */
package com.torneno.videograbber.activity;

import android.app.AlertDialog;
import android.view.View;

import com.torneno.videograbber.download.DownloadManager;

final class QuitCancelListener implements View.OnClickListener {

	private final AlertDialog dialog;

	QuitCancelListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
		if (DownloadManager.activeTasks != null
				&& DownloadManager.activeTasks.size() > 0) {
			App.exitApp();
		}
	}

}
