/*
 * Click handler that reports a confirm to the ActionListener and then dismisses the dialog it was
 * built with.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;

final class BookMarkConfirmListener implements View.OnClickListener {
	private final ActionListener callback;
	private final Dialog dialog;

	BookMarkConfirmListener(ActionListener callback, Dialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The callback runs first, while the dialog is still showing.
		callback.onConfirm();
		dialog.dismiss();
	}
}
