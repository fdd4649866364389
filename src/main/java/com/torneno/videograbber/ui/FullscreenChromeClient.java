/*
 * Chrome client for the home WebView. It sends fullscreen video events to its HomeView: entering
 * goes through HomeView.showCustomView and leaving goes through exitFullscreen. It also drives the
 * owner's page-load progress bar.
 */
package com.torneno.videograbber.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import apt.free.video.download.R;

/**
 * 视频全屏播放
 *
 */
final class FullscreenChromeClient extends WebChromeClient {

	final HomeView owner;

	FullscreenChromeClient(HomeView view) {
		this.owner = view;
	}

	@Override
	public final Bitmap getDefaultVideoPoster() {
		owner.webView.setKeepScreenOn(true);
		return super.getDefaultVideoPoster();
	}

	@Override
	public final View getVideoLoadingProgressView() {
		// The view is inflated on the first request and cached on the owner, so later requests
		// reuse the same view.
		if (owner.placeholderView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			owner.placeholderView = inflater.inflate(R.layout.video_loading_progress, null);
		}
		return owner.placeholderView;

	}

	@Override
	public final void onHideCustomView() {
		owner.exitFullscreen();

	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100 and only 100 hides the bar. For example, 42 shows the bar
		// filled to 42.
		if (newProgress > 99) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.progressBar.setProgress(newProgress);
		}

	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		HomeView.showCustomView(owner, view, callback);
	}
}
