/*
 * Runs the download step once a trial prompt has been accepted. It reads the remaining usage count
 * for the adapter's activity, then either starts the download through the activity's content
 * manager or shows the fail_down_toast message.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.util.UsageStore;

final class DownloadRunnable implements Runnable {
	final PlayDownloadCallback callback;

	DownloadRunnable(PlayDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		int count = UsageStore.getRemainCount(callback.owner.adapter.activity);
		// Any count above zero allows the download. Zero or a negative count goes to the toast.
		if (count > 0) {
			callback.owner.adapter.activity.contentManager.startDownload(callback.url,
					callback.title, callback.name);
		} else {
			Toast.makeText(
					callback.owner.adapter.activity,
					callback.owner.adapter.activity.getResources().getString(
							R.string.fail_down_toast), Toast.LENGTH_SHORT)
					.show();
		}
	}
};
