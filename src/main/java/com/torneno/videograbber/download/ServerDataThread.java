/*
 * Fetches update information on a background thread, decodes the body as UTF-8, parses it into the
 * checker's updateInfo and then sends message 12 on the checker's handler.
 */
package com.torneno.videograbber.download;

import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.NetworkUtils;
import com.torneno.videograbber.util.VideoUrls;
import com.torneno.videograbber.util.VideoUtils;

import org.apache.http.util.EntityUtils;

final class ServerDataThread extends Thread {

	ServerDataThread(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	public final void run() {
		try {
			String response = EntityUtils.toString(NetworkUtils.fetchEntity(VideoUrls
					.getUpdateUrl(checker.activity)), "utf-8");
			DebugLog.logError(response);
			checker.updateInfo = VideoUtils.parseUpdateInfo(response);
			checker.handler.sendEmptyMessage(12);
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Reached only when the fetch or parse throws, since success returns early; the checker's
		// progress is hidden and no message 12 is sent.
		checker.hideProgress();
	}

	final UpdateChecker checker;
}
