/*
 * Unbound service that, on creation, points ContextHolder.context at the application context,
 * creates the DownloadManager singleton and restarts pending downloads.
 */
package com.torneno.videograbber.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.util.context.ContextHolder;

/** Started with the application: restarts the downloads left unfinished. */
public class DownloadService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, since DownloadEvents broadcasts through this field.
		ContextHolder.context = getApplicationContext();
		DownloadManager.getInstance();
		DownloadManager.startDownloads();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
