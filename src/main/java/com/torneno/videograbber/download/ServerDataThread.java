package com.torneno.videograbber.download;

import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.VideoUrls;
import com.torneno.videograbber.util.VideoUtils;

import org.apache.http.util.EntityUtils;

final class ServerDataThread extends Thread {

	ServerDataThread(UpdateChecker updatechecker) {
		super();
		activity = updatechecker;
	}

	public final void run() {
		try {
			String s = EntityUtils.toString(NetworkUtils.fetchEntity(VideoUrls
					.getUpdateUrl(activity.activity)), "utf-8");
			DebugLog.logError(s);
			activity.updateInfo = VideoUtils.parseUpdateInfo(s);
			activity.handler.sendEmptyMessage(12);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		activity.hideProgress();
	}

	final UpdateChecker activity;
}
