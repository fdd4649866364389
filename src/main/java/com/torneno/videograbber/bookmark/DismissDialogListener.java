/*
 * Click handler that only dismisses the dialog it holds, with no callback.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;
	
	DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
