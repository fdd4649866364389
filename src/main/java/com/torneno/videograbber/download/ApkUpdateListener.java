package com.torneno.videograbber.download;

import com.torneno.videograbber.bookmark.DoneCallback;

final class ApkUpdateListener implements DoneCallback {

	private ApkUpdateListener(UpdateChecker updatechecker) {
		activity = updatechecker;
	}

	ApkUpdateListener(UpdateChecker updatechecker, byte byte0) {
		this(updatechecker);
	}

	public final void onDone() {
		(new ApkDownloadThread(activity)).start();
		UpdateChecker.access$1400(activity);
	}

	final UpdateChecker activity;
}
