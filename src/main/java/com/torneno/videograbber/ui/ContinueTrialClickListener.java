/*
 * Continue-trial click handler: it runs the optional completion callback, skipped when null, then
 * dismisses the dialog, so the callback runs while the dialog still shows.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.view.View;

final class ContinueTrialClickListener implements View.OnClickListener {
	private final CompletionCallback callback;
	private final Dialog dialog;

	ContinueTrialClickListener(CompletionCallback c, Dialog d) {
		this.callback = c;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (this.callback != null) {
			this.callback.onComplete();
		}
		this.dialog.dismiss();
	}
}
