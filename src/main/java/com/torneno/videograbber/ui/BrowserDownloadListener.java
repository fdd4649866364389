/*
 * Turns a download started inside the web view into a record on the home view. The file name comes
 * from URLUtil.guessFileName, which works from the URL, the Content-Disposition header and the
 * MIME type; any exception is only printed.
 */
package com.torneno.videograbber.ui;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

final class BrowserDownloadListener implements DownloadListener {

	BrowserDownloadListener(HomeView homeview) {
		owner = homeview;
	}

	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
	                                  String mimetype, long contentLength) {
		try {
			String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
			owner.addDownloadRecord(url, mimetype, contentLength, fileName);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	final HomeView owner;
}
