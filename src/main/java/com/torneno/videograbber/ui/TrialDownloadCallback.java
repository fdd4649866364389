/*
 * Keeps the URL, title and name of a pending HomeView download. On completion it posts a
 * TrialDownloadRunnable through a Handler made on the calling thread.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;

/**
 * 试用下载回调
 * 
 */
public final class TrialDownloadCallback implements CompletionCallback {

	String url;
	String title;
	String name;

	final HomeView owner;

	public TrialDownloadCallback(HomeView view, String title, String name,
			String url) {
		this.owner = view;
		this.title = title;
		this.name = name;
		this.url = url;
	}

	@Override
	public final void onComplete() {
		
		Handler handler = new Handler();
		handler.post(new TrialDownloadRunnable(this));

	}
}
