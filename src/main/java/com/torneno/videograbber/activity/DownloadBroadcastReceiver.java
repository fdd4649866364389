/*
 * Redraws MainActivity's panels when one of its two registered download broadcasts arrives. A
 * progress update refreshes the downloading page. A finished task also updates the finished page,
 * the bottom badge count and the library.
 */
package com.torneno.videograbber.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.DownloadItem;

/**
 * 电影下载过程广播接收器,接收后台电影下载进度
 * 
 * 
 */
final class DownloadBroadcastReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	DownloadBroadcastReceiver( MainActivity mainActivity) {
		super();
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals("com.torneno.videograbber.download_task_update_broacast")) {
			
			mainActivity.downloadPanel.downloadingPage.refresh();// 更新下载列表进度
		    	
			
		} else if (intent.getAction().equals("com.torneno.videograbber.download_task_finish_broacast")) {// 完成状态
			
			try {
				// "which" is the finished page's refresh type (1 adds to the library); 0 if missing.
				int type=intent.getIntExtra("which",0);
				DownloadItem info = (DownloadItem) intent.getSerializableExtra("down");

				    // removeFinished runs before the refreshes and the count, so they read the
				    // manager after it. Any exception in this block is only logged, leaving the
				    // panels as they were.
				    DownloadManager.getInstance().removeFinished();
					mainActivity.downloadPanel.finishedPage.refresh(type, info);
				    mainActivity.downloadPanel.downloadingPage.refresh();// 更新下载列表进度
					mainActivity.setDownloadCount(DownloadManager.items.size());
					mainActivity.libraryLayout.ensureAdapter();					

				
			} catch (Exception e) {
				Log.e("", " 下载完成，界面更新失败！"+e.getMessage());
			}
		}
	}
}
