/*
 * Builds the help screen. It inflates a layout that holds a WebView and a progress bar, hides the
 * zoom controls, attaches the help WebView, download and chrome clients, and loads the help page
 * URL. Tapped links are passed to the main activity, and the help activity is then closed. For
 * fullscreen video, showCustomView and exitFullscreen share customView, fullscreenContainer and
 * customViewCallback: these fields are set together on entry and cleared on exit, and the
 * orientation and the window fullscreen flag are switched with them. Downloads started by the page
 * become stored download items that are then queued.
 */
package com.torneno.videograbber.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.HelpActivity;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.MyWebView;
import com.torneno.videograbber.util.VideoUrls;

import java.lang.reflect.Field;

public final class HelpView extends RelativeLayout {

	/**
	 * Supplies the window used for fullscreen video and receives the links handled by this view.
	 */
	MainActivity activity;
	/**
	 * 全屏布局依据
	 */
	protected static final FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * 进度条
	 */
	ProgressBar progressBar;
	/**
	 * 自定义视图或包含自定义视图的视图层次结构
	 */
	View customView;
	/**
	 * 视频icon界面
	 */
	View loadingView = null;

	/**
	 * exitFullscreen calls this callback after detaching the view, so it must be set whenever
	 * customView is set.
	 */
	WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * 是否全屏
	 */
	public boolean fullscreen = false;

	/** 层叠元件的全屏容器(包括自定义视图,控制视图处理和声明点击) */
	FrameLayout	fullscreenContainer;
	/**
	 * webview
	 */
	MyWebView webView;

	private RelativeLayout contentLayout;
	/**
	 * Closed right after a link has been handed to the main activity.
	 */
	private HelpActivity helpActivity;


	public HelpView(MainActivity activity,HelpActivity helpActivity) {
		super(activity);

		this.activity = activity;
		this.helpActivity=helpActivity;

		LayoutInflater inflater = LayoutInflater.from(this.activity);
		// Inflated without a parent. getContentLayout and getRootView hand this layout to the
		// caller, which attaches it.
		contentLayout = (RelativeLayout) inflater.inflate(R.layout.activity_info_help, null);
		webView = (MyWebView) contentLayout.findViewById(R.id.main_webview);
		progressBar = (ProgressBar) contentLayout.findViewById(R.id.searchbar_progress_bar);


		// Build.VERSION.SDK holds the API level as a string. Level 11 and above have
		// setDisplayZoomControls. Lower levels replace the WebView's private zoom controller
		// field, by reflection, with a controller whose controls are hidden.
		int version = Integer.valueOf(Build.VERSION.SDK);
		if (version >= 11) {
			webView.getSettings().setDisplayZoomControls(false);
		} else {

			try {
				// Any reflection failure is only printed, and the default zoom controls stay as
				// they are.
				Field mZoomButtonsControllerField = WebView.class
						.getDeclaredField("mZoomButtonsController");
				mZoomButtonsControllerField.setAccessible(true);
				ZoomButtonsController zbc = new ZoomButtonsController(webView);
				zbc.getZoomControls().setVisibility(View.GONE);
				try {
					mZoomButtonsControllerField.set(webView, zbc);
				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (IllegalAccessException e) {

					e.printStackTrace();
				}
			} catch (SecurityException e) {

				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}

		// Each client keeps this view as its owner and calls back into it.
		webView.setWebViewClient(new HelpWebViewClient(this));
		webView.setDownloadListener(new HelpDownloadListener(this));

		webView.setWebChromeClient(new HelpChromeClient(this));

		// 加载页面
		String url = VideoUrls.getHelpPageUrl(activity);
		webView.loadUrl(url);
	}

	/**
	 * 进入全屏,显示自定义视图
	 */
	static void showCustomView(HelpView helpView, View view, WebChromeClient.CustomViewCallback callback) {
		// A second request while a custom view is already showing is declined at once through its
		// callback, so at most one fullscreen view exists.
		if (helpView.customView != null) {
			callback.onCustomViewHidden();
		} else {
			helpView.fullscreen = true;
			// Forces landscape. exitFullscreen later switches to SCREEN_ORIENTATION_BEHIND.
			if (helpView.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				helpView.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// The holder is added to the window's decor view, so it covers the whole window rather
			// than only this layout.
			FrameLayout parent = (FrameLayout) helpView.activity.getWindow().getDecorView();
			helpView.fullscreenContainer = new FullscreenHolder(helpView.activity);
			helpView.fullscreenContainer.addView(view, matchParent);
			parent.addView(helpView.fullscreenContainer, matchParent);
			helpView.customView = view;
			// false sets FLAG_FULLSCREEN, which hides the status bar while the video plays.
			helpView.setFullscreenFlag(false);
			helpView.customViewCallback = callback;
		}
	}

	/**
	 * 全屏,非全屏
	 * 
	 * @param isExit
	 */
	private void setFullscreenFlag(boolean isExit) {
		// isExit true clears FLAG_FULLSCREEN, leaving fullscreen; false sets it.
		int flags = isExit ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
		// The mask limits the change to FLAG_FULLSCREEN, so all other window flags keep their
		// values.
		activity.getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 获得内容view
	 * 
	 * @return
	 */
	public final RelativeLayout getContentLayout() {

		return contentLayout;
	}

	/**
	 * 处理url
	 * 
	 * @param url
	 */
	public final void handleUrl(final String url) {
		// The call does nothing unless url, webView and activity are all non-null.
		if (url != null && webView != null && activity != null) {
				activity.openUrl(url);
				// The help screen closes only after the main activity has been asked to open the
				// link.
				helpActivity.close();
		}
	}


	/**
	 * 根据给定的url启动开始下载
	 * 
	 * @param url
	 */
	public final void startDownload(String url, String mimetype, long contentLength, String fileName) {


		// Null or blank URLs are dropped.
		if (url == null || url.trim().equals("")) {
			return;
		}

		// Only the URL, file size, type and file path carry request data. Every other field is an
		// empty string or zero.
		DownloadItem item = new DownloadItem();
		item.setTitle("");
		item.setState(1); // 初始为开始状态
		item.setProgress(0);
		item.setDownloadedSize(0);
		item.setCreateTime(""); // 创建时间
		item.setThumbnailUrl(""); // 视频图片
		item.setFileSize(contentLength); // 视频大小
		// Any mimetype containing "video", e.g. "video/mp4", is typed video. Everything else,
		// including no mimetype, is "other".
		if (mimetype != null && mimetype.contains("video")) {
			item.setType("video");
		} else {
			item.setType("other");
		}
		item.setPageUrl(""); // 页面url
		item.setDuration(0);
		// The file name is appended directly to App.getVideoDir(), with no separator added here.
		String dstPath = App.getVideoDir() + fileName;
		item.setFilePath(dstPath);
		item.setQuality("");
		item.setVideoId("");
		item.setDescription("");
		item.setAuthor("");
		item.setUrl(url);
		// When the insert returns false, the request is treated as a duplicate: the item is not
		// queued and a long toast is shown instead.
		if (DownloadDao.insertDownload(activity, item)) {
			DownloadManager.getInstance();
			DownloadManager.addItem(item);
		} else {
			
			Toast.makeText(
					activity,
					R.string.duplicate_download,
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * 退出全屏
	 */
	public final void exitFullscreen() {
		// With no custom view showing, there is nothing to undo and the method returns at once.
		if (customView == null) {
			return;
		}

		fullscreen = false;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		setFullscreenFlag(true);
		FrameLayout framelayout = (FrameLayout) activity.getWindow().getDecorView();
		// Removing the holder from the decor view reverses the addView done in showCustomView.
		framelayout.removeView(fullscreenContainer);
		fullscreenContainer = null;
		customView = null;
		// The callback is told last, after the view is detached and the shared fields are cleared.
		customViewCallback.onCustomViewHidden();

	}

	@Override
	public final View getRootView() {

		return contentLayout;
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		// Only landscape triggers the script, and only while the fullscreen flag is false, so it
		// does not fire during showCustomView.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (webView != null && !fullscreen) {
				webView.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; v.webkitEnterFullscreen(); ");
			}

		}

		super.onConfigurationChanged(newConfig);
	}

}
