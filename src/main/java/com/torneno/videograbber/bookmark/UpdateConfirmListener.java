/*
 * Update button of the update dialog, which calls onDone and then dismisses, so the callback runs
 * while the dialog is still showing.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;

final class UpdateConfirmListener implements View.OnClickListener {
	private final DoneCallback callback;
	private final Dialog dialog;

	UpdateConfirmListener(DoneCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		callback.onDone();
		dialog.dismiss();
	}
}
