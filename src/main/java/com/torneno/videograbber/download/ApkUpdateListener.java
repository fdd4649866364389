package com.torneno.videograbber.download;

import com.torneno.videograbber.bookmark.DoneCallback;

final class ApkUpdateListener implements DoneCallback {

	ApkUpdateListener(UpdateChecker updatechecker) {
		activity = updatechecker;
	}

	ApkUpdateListener(UpdateChecker updatechecker, byte byte0) {
		this(updatechecker);
	}

	public final void onDone() {
		(new ApkDownloadThread(activity)).start();
		activity.showDownloadNotification();
	}

	final UpdateChecker activity;
}
