/*
 * Click handler for the trial dialog's activate button: it dismisses the dialog first, then asks
 * the activity's settings panel to run its activation check.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;

import com.torneno.videograbber.activity.MainActivity;

final class ActivateClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final MainActivity activity;

	ActivateClickListener(Dialog d, MainActivity a) {
		this.dialog = d;
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.settingsPanel.checkActivation();
	}
}
