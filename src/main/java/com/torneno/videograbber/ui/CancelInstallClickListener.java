/*
 * Click handler for the install dialog's cancel button; it only dismisses the dialog it was given.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;

final class CancelInstallClickListener implements View.OnClickListener {
	private final Dialog dialog;

	CancelInstallClickListener(Dialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
