/*
 * Confirm button of the quit dialog: it dismisses the dialog, then exits through App.exitApp when
 * no downloads are active.
 */
package com.torneno.videograbber.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.torneno.videograbber.download.DownloadManager;

final class QuitConfirmListener implements View.OnClickListener {
	private final AlertDialog dialog;

	QuitConfirmListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
		// with running downloads, go to the home screen instead of exiting
		if (DownloadManager.activeTasks != null
				&& DownloadManager.activeTasks.size() > 0) {
			// CLEAR_TOP with the HOME category brings up the home screen, moving the app to the
			// background without finishing MainActivity or touching the active tasks.
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.addCategory(Intent.CATEGORY_HOME);
			App.mainActivity.startActivity(startMain);
		} else {
			App.exitApp();
		}
	}

}
