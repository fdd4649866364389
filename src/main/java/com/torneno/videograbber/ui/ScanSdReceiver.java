/*
 * Reacts to media-scanner broadcasts. A start shows the progress view of the LibLayout held in
 * layout, and a finish starts ScanSdService. Other actions only log.
 */
package com.torneno.videograbber.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torneno.videograbber.util.DebugLog;

public class ScanSdReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		DebugLog.logError("扫描");
		String s = intent.getAction();
		if ("android.intent.action.MEDIA_SCANNER_STARTED".equals(s)) {
			DebugLog.logError("扫描开始");
			layout.progressView.setVisibility(View.VISIBLE);
			return;
		}
		if ("android.intent.action.MEDIA_SCANNER_FINISHED".equals(s)) {
			// scanThread has run once already; ScanSdService rescans on its own thread.
			context.startService(new Intent(context, ScanSdService.class));
			DebugLog.logError("扫描结束");
		}
	}

	/**
	 * Assigned from outside and read on every scanner-start broadcast, so it must be set before
	 * one arrives.
	 */
	LibLayout layout;
}
