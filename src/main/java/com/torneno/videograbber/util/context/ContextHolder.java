/*
 * A static holder. context must be assigned before any code reads it. init only calls
 * DownloadManager.getInstance and discards what it returns.
 */
package com.torneno.videograbber.util.context;

import android.content.Context;

import com.torneno.videograbber.download.DownloadManager;

/** The application context for code that has none at hand, such as the download events. */
public final class ContextHolder {
	public static Context context;

	/** Makes the download manager ready, so its lists are loaded before the screens read them. */
	public static void init() {
		DownloadManager.getInstance();
	}
}
