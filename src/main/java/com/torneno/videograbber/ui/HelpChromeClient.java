/*
 * Chrome client for the help page WebView. It forwards fullscreen video events to
 * HelpView.showCustomView and exitFullscreen, and drives the help view's progress bar.
 * onReceivedTitle defers to the superclass without further handling.
 */
package com.torneno.videograbber.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import apt.free.video.download.R;

final class HelpChromeClient extends WebChromeClient {
	
	final HelpView owner;
	
	HelpChromeClient(HelpView view){
		this.owner=view;
	}
	
	
	@Override
	public final Bitmap getDefaultVideoPoster() {
		owner.webView.setKeepScreenOn(true);
		return super.getDefaultVideoPoster();
	}
	
	@Override
	public final View getVideoLoadingProgressView() {
		// The view is inflated once and stored in the owner's loadingView field, so repeated
		// requests return the same view.
		if (owner.loadingView == null) {
			LayoutInflater inflater = LayoutInflater.from(owner.activity);
			owner.loadingView = inflater.inflate(R.layout.video_loading_progress, null);
		}
		return owner.loadingView;

	}

	@Override
	public final void onHideCustomView() {
		owner.exitFullscreen();
	}

	// 获取网站标题
	@Override
	public final void onReceivedTitle(WebView view, String title) {

		super.onReceivedTitle(view, title);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only a value of 100 hides the bar. Anything lower, for example 63, shows the bar at that
		// value.
		if (newProgress > 99) {
			owner.progressBar.setVisibility(View.GONE);
		} else {
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.progressBar.setProgress(newProgress);
		}

	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		HelpView.showCustomView(owner, view, callback);
	}
};
