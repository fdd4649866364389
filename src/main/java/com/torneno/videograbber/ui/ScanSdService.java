/*
 * Rescans the library on the service's worker thread by calling scanSdCard on the running
 * MainActivity's library layout, so results arrive through that layout's handler.
 */
package com.torneno.videograbber.ui;

import android.app.IntentService;
import android.content.Intent;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.util.DebugLog;

public class ScanSdService extends IntentService {

	public ScanSdService() {
		super("");
	}

	public ScanSdService(String s) {
		super(s);
	}

	protected void onHandleIntent(Intent intent) {
		DebugLog.logError("开启服务扫描sdcard");
		MainActivity.getInstance().libraryLayout.scanSdCard();
	}
}
