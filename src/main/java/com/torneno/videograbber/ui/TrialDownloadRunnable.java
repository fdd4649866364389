/*
 * Checks the remaining usage count for the home view's activity. A count above zero starts the
 * download on the HomeView. Zero or less shows the trail_expired toast.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.util.UsageStore;

final class TrialDownloadRunnable implements Runnable {

	final TrialDownloadCallback callback;

	TrialDownloadRunnable(TrialDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		int count = UsageStore.getRemainCount(callback.owner.activity);
		if (count > 0) {
			callback.owner.startDownload(callback.url, callback.title, callback.name);
		} else {
			Toast.makeText(
					callback.owner.activity,
					R.string.trail_expired,
					Toast.LENGTH_SHORT).show();
		}
	}
}
