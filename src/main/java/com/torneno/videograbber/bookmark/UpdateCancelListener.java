/*
 * Cancel button of the update dialog, which closes the dialog; the DoneCallback it holds is not
 * called here.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
	private final DoneCallback callback;
	private final Dialog dialog;

	UpdateCancelListener(DoneCallback callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
