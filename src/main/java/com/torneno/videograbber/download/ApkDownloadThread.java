/*
 * Downloads an update APK on a background thread into the directory from App.getApkDir() and
 * reports to the UpdateChecker it was given. All state goes through that checker. Its url and
 * activity are read, apkDir and progress are written, and outcomes go as empty messages on its
 * handler: 10 for progress, 11 on completion and 13 on every failure path. The checker's url and
 * handler must be set before start().
 */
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

	public ApkDownloadThread(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	public final void run() {
		FileOutputStream out = null;
		InputStream in = null;
		try {
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// A toast needs the main thread's looper
				checker.handler.post(new Runnable() {
					public final void run() {
						Toast.makeText(checker.activity,
								checker.activity.getResources().getString(
										R.string.no_available_space), Toast.LENGTH_SHORT).show();
					}
				});
				checker.handler.sendEmptyMessage(13);
				return;
			}
			checker.apkDir = App.getApkDir();
			// The empty content length adds no Content-Length header, and rangeStart 0 sends
			// bytes=0-, which asks for the whole file.
			HttpURLConnection connection = HttpHelper.openConnection(
					checker.url, "GET",
					"application/x-www-form-urlencoded", "", 0);
			// Redirects are not followed, so a 3xx status reaches the check below instead of being
			// chased.
			connection.setInstanceFollowRedirects(false);
			connection.connect();
			// Only the file itself is written: a redirect or other answer fails the download
			if (connection.getResponseCode() >= 300) {
				checker.handler.sendEmptyMessage(13);
				return;
			}
			int contentLength = connection.getContentLength();
			in = connection.getInputStream();
			byte buffer[] = new byte[1024];
			// The name is fixed, so each download overwrites the previous APK in apkDir.
			File file = new File(checker.apkDir, "videograbber.apk");
			out = new FileOutputStream(file);
			int downloaded = 0;
			long lastNotify = System.currentTimeMillis();
			do {
				int read = in.read(buffer);
				if (read != -1) {
					out.write(buffer, 0, read);
					// Percent example: 512000 of 1024000 bytes gives (100F * 512000) / 1024000 =
					// 50. The float math keeps downloaded * 100 from overflowing int once more
					// than about 21 MB has arrived.
					downloaded += read;
					long now = System.currentTimeMillis();
					// With no length given (-1) the progress stays until the end
					if (contentLength > 0)
						checker.progress = (int) ((100F * downloaded) / contentLength);
					// Report progress at most every 500 ms
					if (now - lastNotify >= 500L) {
						checker.handler.sendEmptyMessage(10);
						lastNotify = now;
					}
				} else {
					DebugLog.logError("下载完成");
					// Progress is forced to 100 because an unknown length never moved it, and the
					// cast may have rounded it below 100.
					checker.progress = 100;
					checker.handler.sendEmptyMessage(11);
					break;
				}
			} while (true);
		} catch (Exception exception) {
			// Any exception, from connecting, reading or writing, ends with message 13, the same
			// signal the early failures send.
			exception.printStackTrace();
			checker.handler.sendEmptyMessage(13);
		} finally {
			// Either stream may still be null; that failure is ignored
			try {
				in.close();
				out.close();
			} catch (Exception closeException) {
			}
		}
	}

	/**
	 * Shared with the caller: the url comes in through it, and the directory and progress go out
	 * through it.
	 */
	final UpdateChecker checker;
}
