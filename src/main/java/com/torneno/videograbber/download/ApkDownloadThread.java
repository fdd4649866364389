package com.torneno.videograbber.download;

import android.os.Environment;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ApkDownloadThread extends Thread {

	public ApkDownloadThread(UpdateChecker updatechecker) {
		super();
		activity = updatechecker;
	}

	public final void run() {
		FileOutputStream fileoutputstream = null;
		InputStream inputstream = null;
		try {
			if (!Environment.getExternalStorageState().equals("mounted")) {
				// A toast needs the main thread's looper
				activity.handler.post(new Runnable() {
					public final void run() {
						Toast.makeText(activity.activity,
								activity.activity.getResources().getString(
										R.string.no_available_space), 0).show();
					}
				});
				activity.handler.sendEmptyMessage(13);
				return;
			}
			activity.apkDir = App.getApkDir();
			HttpHelper.getInstance();
			HttpURLConnection httpurlconnection = HttpHelper.openConnection(
					activity.url, "GET",
					"application/x-www-form-urlencoded", "", 0);
			httpurlconnection.setInstanceFollowRedirects(false);
			httpurlconnection.connect();
			// Only the file itself is written: a redirect or other answer fails the download
			if (httpurlconnection.getResponseCode() >= 300) {
				activity.handler.sendEmptyMessage(13);
				return;
			}
			int contentLength = httpurlconnection.getContentLength();
			inputstream = httpurlconnection.getInputStream();
			byte buffer[] = new byte[1024];
			File file = new File(activity.apkDir, "videograbber.apk");
			fileoutputstream = new FileOutputStream(file);
			int downloaded = 0;
			long lastNotify = System.currentTimeMillis();
			do {
				int read = inputstream.read(buffer);
				if (read != -1) {
					fileoutputstream.write(buffer, 0, read);
					downloaded += read;
					long now = System.currentTimeMillis();
					// With no length given (-1) the progress stays until the end
					if (contentLength > 0)
						activity.progress = (int) ((100F * (float) downloaded) / (float) contentLength);
					// Report progress at most every 500 ms
					if (now - lastNotify >= 500L) {
						activity.handler.sendEmptyMessage(10);
						lastNotify = now;
					}
				} else {
					DebugLog.logError("下载完成");
					activity.progress = 100;
					activity.handler.sendEmptyMessage(11);
					break;
				}
			} while (true);
		} catch (Exception exception) {
			exception.printStackTrace();
			activity.handler.sendEmptyMessage(13);
		} finally {
			// Either stream may still be null; that failure is ignored
			try {
				inputstream.close();
				fileoutputstream.close();
			} catch (Exception closeException) {
			}
		}
	}

	final UpdateChecker activity;
}
