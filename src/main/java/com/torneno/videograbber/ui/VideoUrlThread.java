/*
 * Fetches video information for a page URL on this background thread and sends it to the home
 * activity's handler as message 0. A null result sends nothing, and exceptions are only logged.
 */
package com.torneno.videograbber.ui;

import android.os.Message;

import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.UrlChecker;

/**
 * 获取视频url线程
 * 
 */
final class VideoUrlThread extends Thread {

	private final String url;
	final HomeView owner;

	VideoUrlThread(HomeView view, String text) {
		this.owner = view;
		this.url = text;
	}

	@Override
	public final void run() {
		try {
			DebugLog.logError("getVideoURL");
			// 获取视频url
			VideoInfo videoInfo = UrlChecker.fetchVideoInfo(url);
			if (videoInfo != null) {
				Message.obtain(owner.activity.handler, 0, videoInfo)
						.sendToTarget();
			}

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.logError("解析错误" + e.getMessage());
		}

	}
}
