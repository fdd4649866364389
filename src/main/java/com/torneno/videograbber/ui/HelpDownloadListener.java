package com.torneno.videograbber.ui;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.torneno.videograbber.util.DebugLog;

/**
 * 下载文件
 * 
 */
final class HelpDownloadListener implements DownloadListener {
	
	final HelpView owner;	

	HelpDownloadListener(HelpView view){
		this.owner=view;
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		try {
			

			// The name is guessed from URL, Content-Disposition and MIME type. Any exception is
			// only printed.
			String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
			DebugLog.logError("下载文件名称?----" + fileName);
			owner.startDownload(url, mimetype, contentLength, fileName);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
};
