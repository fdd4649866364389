/*
 * Click handler that only dismisses the dialog it holds; used for the activation dialog's cancel
 * button.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog d) {
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
