/*
 * Fills the trial dialog's remaining-uses text: a count of exactly zero shows the expired message,
 * and any other count is inserted into the format string, so a count of 3 gives that string
 * formatted with 3.
 */
package com.torneno.videograbber.ui;

import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.util.UsageStore;

final class TrialCountUpdater implements Runnable {
	private final MainActivity activity;
	private final TextView remainText;

	TrialCountUpdater(MainActivity a, TextView tv) {
		this.activity = a;
		this.remainText = tv;
	}

	@Override
	public final void run() {
		final int remainCount = UsageStore.getRemainCount(this.activity);
		if (0 == remainCount) {
			this.remainText.setText(R.string.trail_expired);
		} else {
			final String c = this.activity.getResources().getString(
					R.string.dialog_remian_count);
			this.remainText.setText(String.format(c, remainCount));
		}
	}
}
