/*
 * Holds process-wide state: the application context, the live MainActivity and the storage
 * folders. onCreate stores the context, starts DownloadService and sets up the shared image
 * loader. handleBackPress opens the quit dialog while downloads are active. Otherwise it needs a
 * second press within two seconds, and then exitApp flushes pending downloads, finishes
 * MainActivity and ends the process. Each folder getter goes through getBaseDir, which creates the
 * Avideo base folder first.
 */
package com.torneno.videograbber.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import apt.free.video.download.R;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.service.DownloadService;

import java.io.File;

public class App extends Application {

	private static Context appContext;
	public static boolean initialized = false;
	/**
	 * Assigned at the end of MainActivity.onCreate. showQuitDialog and exitApp dereference it, so
	 * they need that activity to have been created.
	 */
	public static MainActivity mainActivity = null;
	private static String appDirectory;
	private static String appFolderName = "Avideo";

	private static long lastBackPressTime = 0;

	public static Context getAppContext() {
		return appContext;
	}

	public static void handleBackPress(Context ctx) {
		if (DownloadManager.activeTasks != null
				&& DownloadManager.activeTasks.size() > 0) {
			showQuitDialog();
		} else {

			// Example: a press at 10000 ms shows the toast and stores 10000. A next press at 11500
			// (1500 ms later) exits, while one at 12500 (2500 ms later) shows the toast again.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(
						ctx,
						ctx.getResources().getString(
								R.string.press_again_to_return),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {

				exitApp();
			}
		}

	}

	/**
	 * Returns the base path plus "/video/", making that one folder level with mkdir. This works
	 * because getBaseDir has already made the parent folder.
	 */
	public static String getVideoDir() {
		File file;
		String dir = getBaseDir();
		if (dir != null)
			dir += "/video/";
		file = new File(dir);
		if (!file.exists() || file.isFile()) {
			file.mkdir();
		}
		return dir;
	}

	public static String getPicDir() {
		File file;
		String dir = getBaseDir();
		if (dir != null)
			dir += "/PIC/";
		file = new File(dir);
		if (!file.exists() || file.isFile()) {
			file.mkdir();
		}
		return dir;
	}

	public static String getApkDir() {
		File file;
		String dir = getBaseDir();
		if (dir != null)
			dir += "/Apk/";
		file = new File(dir);
		if (!file.exists() || file.isFile()) {
			file.mkdir();
		}
		return dir;
	}

	public static void showQuitDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
				.create();
		// The content view is replaced only after show(), because show() builds the dialog's
		// default layout and would overwrite a view set earlier.
		dialog.show();
		dialog.setCancelable(true);
		dialog.getWindow().setContentView(R.layout.alertdialog_quit);
		dialog.getWindow().findViewById(R.id.bt_commit)
				.setOnClickListener(new QuitConfirmListener(dialog));
		dialog.getWindow().findViewById(R.id.bt_cancel)
				.setOnClickListener(new QuitCancelListener(dialog));
		if (DownloadManager.activeTasks != null
				&& DownloadManager.activeTasks.size() > 0) {
			TextView tv = (TextView) dialog.getWindow().findViewById(
					R.id.tv_title);
			tv.setText(appContext
					.getString(R.string.main_alertdialog_title_message));
		} else {
			TextView tv = (TextView) dialog.getWindow().findViewById(
					R.id.tv_title);
			tv.setText(appContext.getString(R.string.main_alertdialog_title));
		}

	}

	private static String getBaseDir() {
		File file = null;
		if (appDirectory == null) {
			appDirectory = Environment.getExternalStorageDirectory().getPath();
			appDirectory = appDirectory + "/" + appFolderName;

		}
		file = new File(appDirectory);
		if (!file.exists() || file.isFile()) {
			file.mkdir();
		}

		return appDirectory;
	}

	static void exitApp() {
		// Pending downloads are flushed first because System.exit(0) ends the process at once, so
		// nothing after it runs.
		DownloadManager.getInstance().flushPending();
		mainActivity.finish();
		System.exit(0);
	}

	@Override
	public void onCreate() {

		super.onCreate();
		
		appContext = this;
		startService(new Intent(this, DownloadService.class));
		
		Context context = getApplicationContext();

		// image loader configuration
		// PNG is the disk cache's default compress format.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new LruMemoryCache(2097152)).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context)).build();

		// Keeps one size per image in memory and serves the newest requests first (LIFO). Caps the
		// memory cache at 2097152 bytes (2 MB) and names disk files by hash code. init must
		// precede any image load.
		ImageLoader.getInstance().init(config);
		
	}

}
