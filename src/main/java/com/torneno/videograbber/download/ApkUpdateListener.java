/*
 * When the done callback fires, starts an ApkDownloadThread for the shared checker and then shows
 * the checker's download notification.
 */
package com.torneno.videograbber.download;

import com.torneno.videograbber.bookmark.DoneCallback;

final class ApkUpdateListener implements DoneCallback {

	ApkUpdateListener(UpdateChecker checker) {
		this.checker = checker;
	}

	public final void onDone() {
		(new ApkDownloadThread(checker)).start();
		checker.showDownloadNotification();
	}

	final UpdateChecker checker;
}
