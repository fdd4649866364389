/*
 * Relative layout that reports contentLayout as its root view. When the device turns to landscape
 * and the fullscreen flag is not set, it runs a JavaScript URL in the WebView that asks the page's
 * first video element to enter native fullscreen.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torneno.videograbber.util.MyWebView;

/**
 * 最外层容器主要为展示全屏视频设计
 * 
 */
public final class FullscreenContainer extends RelativeLayout {

	/**
	 * 全屏布局依据
	 */
	protected static final FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * 视频icon界面
	 */
	private View loadingView = null;
	/**
	 * 是否全屏
	 */
	public boolean fullscreen = false;
	/**
	 * webview
	 */
	private MyWebView webView;

	private RelativeLayout contentLayout;

	public FullscreenContainer(Context context) {
		super(context);
	}


	@Override
	public final View getRootView() {

		return contentLayout;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// Only a change to landscape triggers the script. Any other orientation goes straight to
		// the superclass.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (webView != null && !fullscreen) {
				// The script always targets the first video tag in the document. Nothing runs
				// while the fullscreen flag reports a video already in fullscreen.
				webView.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; v.webkitEnterFullscreen(); ");
			}

		}

		super.onConfigurationChanged(newConfig);
	}

}
