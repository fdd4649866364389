/*
 * Drives keyword search from the URL bar against a local HTTP server, which this class runs as a
 * child JVM and shares, along with its helpers, with MenuJobsTest. search() types the words, taps
 * go, and waits for the newest results view in the search overlay to hide its progress. adapter(),
 * list() and row() then read results through the list's header-wrapped VideoListAdapter. waitFor()
 * and dialogWith() poll while draining the main looper, because network work completes on other
 * threads. Tests that stop the server restart it in finally, since the process handle is a single
 * shared static.
 */
package com.torneno.videograbber.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.DownloadItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import apt.free.video.download.R;

/** Keyword search against the stand-in search API (stubs/server) on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
	/**
	 * The server's child process. It is static because MenuJobsTest also starts and stops it
	 * through this class.
	 */
	private static Process server;
	private MainActivity main;
	private FrameLayout overlay;

	/** Starts the stand-in the way the README does: java stubs/server/StubServer.java */
	@BeforeClass
	public static void startServer() throws Exception {
		// Runs the server source file with the same JVM as the tests, resolved against the working
		// directory, and merges stderr into stdout.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java")
				.redirectErrorStream(true).start();
		// Blocks until the first output line arrives, so tests start only after the server has
		// announced itself. The line doubles as the failure message if it does not match.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue(line, line.startsWith("Stand-in server"));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// waitFor after destroy returns only once the process has ended, so the next start cannot
		// overlap it.
		server.destroy();
		server.waitFor();
	}

	/**
	 * Idles once up front, then polls up to 400 times at 25 ms, about ten seconds in all, draining
	 * the main looper each round. The final check fails the test on timeout.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	static Dialog dialogWith(int id) throws InterruptedException {
		// A one-element array lets the lambda hand back the dialog it found.
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only dialogs that are showing and contain the id count. If several match, the
				// last one in getShownDialogs wins.
				if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
			}
			return found[0] != null;
		});
		return found[0];
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Types the words in the URL bar, taps go and waits for the first page. */
	static View search(MainActivity main, String words) throws Exception {
		((EditText) main.findViewById(R.id.go_to_url_text)).setText(words);
		main.findViewById(R.id.go_to_url_button).performClick();
		FrameLayout overlay = main.findViewById(R.id.key_search_contaier);
		// Each search adds a results view to the overlay, so the newest one is the last child.
		View results = overlay.getChildAt(overlay.getChildCount() - 1);
		waitFor(() -> results.findViewById(R.id.key_search_progress).getVisibility() == View.GONE);
		return results;
	}

	static VideoListAdapter adapter(View results) {
		// The list has a footer, so its adapter is a HeaderViewListAdapter and must be unwrapped
		// to reach the VideoListAdapter.
		return (VideoListAdapter) ((HeaderViewListAdapter) list(results).getAdapter()).getWrappedAdapter();
	}

	static ListView list(View results) {
		return results.findViewById(R.id.lv_word_search);
	}

	/** The row the list shows for a result, with its play and download buttons. */
	static View row(View results, int position) {
		// Builds the row fresh from the adapter, so it works whether or not the list has laid it
		// out.
		return adapter(results).getView(position, null, list(results));
	}

	@Before
	public void startProgram() {
		main = StartProgram.start();
		overlay = main.findViewById(R.id.key_search_contaier);
	}

	@Test
	public void searchShowsPagesOfResultsUntilTheTotal() throws Exception {
		// "funny cat" yields one result, while "cat" yields a first page of 20.
		assertEquals(1, adapter(search(main, "funny cat")).getCount());

		View results = search(main, "cat");
		VideoListAdapter adapter = adapter(results);
		assertEquals(20, adapter.getCount());
		View row = row(results, 0);
		assertEquals("Cat plays the piano", text(row, R.id.tv_title));
		// A 45-second video shows as 00:00:45.
		assertEquals("Duration:00:00:45", text(row, R.id.tv_duration));
		ImageView thumbnail = row.findViewById(R.id.iv_video_thumbnail);
		// The thumbnail loads asynchronously. A bitmap 120 pixels wide shows that it has arrived.
		waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 120);

		// Scrolling stops with the footer (row 20) in view: the last 3 of 23 come, then the list ends.
		ListView list = list(results);
		// The scroll listener is read from ListView's private field, since there is no public
		// getter.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		// First 10, 11 visible, 21 in total: the last visible index is 20, the footer, so going
		// idle there requests the next page and the last 3 of 23 arrive.
		scroll.onScroll(list, 10, 11, 21);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> adapter.getCount() == 23);
		assertEquals("Cat ignores the new toy", adapter.getVideoItem(22).getTitle());
		// With all 23 loaded, the footer shows its tv_load text and hides its spinner.
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_load).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.foot_progress).getVisibility());
	}

	@Test
	public void noMatchShowsTheNoDataMessageAndAFailedRequestTheNoListView() throws Exception {
		// No match gives a toast and hides the results view, without showing the no-list view.
		View results = search(main, "zebra");
		assertEquals("No videos found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.GONE, results.findViewById(R.id.rl_key_search_no_list).getVisibility());

		// A failed request shows the no-list view instead.
		stopServer();
		try {
			results = search(main, "cat");
			assertEquals(View.VISIBLE, results.findViewById(R.id.rl_key_search_no_list).getVisibility());
		} finally {
			startServer();
		}
	}

	@Test
	public void playAskForThePluginThenLoadsThePageAndBackReturnsToTheResults() throws Exception {
		View results = search(main, "cat");
		// Without the plugin package installed, play asks to install it. Install opens the market
		// page and closes the dialog, while cancel only closes it.
		row(results, 0).findViewById(R.id.search_play_bt).performClick();
		Dialog plugin = dialogWith(R.id.install);
		plugin.findViewById(R.id.install).performClick();
		assertEquals("market://details?id=com.adobe.flashplayer",
				shadowOf(main).getNextStartedActivity().getData().toString());
		assertFalse(plugin.isShowing());
		row(results, 0).findViewById(R.id.search_play_bt).performClick();
		plugin = dialogWith(R.id.cacel_install);
		plugin.findViewById(R.id.cacel_install).performClick();
		assertFalse(plugin.isShowing());

		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		flash.applicationInfo = new ApplicationInfo();
		flash.applicationInfo.packageName = flash.packageName;
		// Once the shadow package manager holds that package, play loads the result's page in the
		// main web view and hides the overlay. Back then shows the results again.
		shadowOf(main.getPackageManager()).installPackage(flash);
		row(results, 1).findViewById(R.id.search_play_bt).performClick();
		assertEquals(adapter(results).getVideoItem(1).getPageUrl(),
				shadowOf((WebView) main.findViewById(R.id.main_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, overlay.getVisibility());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.VISIBLE, results.getVisibility());
	}

	@Test
	public void getOnTwoResultsGivesTwoFinishedVideosAndThenTheDuplicateMessage() throws Exception {
		View results = search(main, "cat");
		row(results, 2).findViewById(R.id.search_download_bt).performClick();
		DownloadItem item = (DownloadItem) DownloadManager.items.get(DownloadManager.items.size() - 1);
		// The queued item's original URL is the result's video id with its prefix rewritten as the
		// replace call shows.
		assertEquals(adapter(results).getVideoItem(2).getVideoId().replace("https://www", "http://m"), item.getOriginalUrl());
		row(results, 3).findViewById(R.id.search_download_bt).performClick();
		// Both downloads must finish, and each saved file must equal the bytes fetched again from
		// that download's URL.
		waitFor(() -> DownloadDao.queryByFinished(main, 1).size() == 2);
		for (Object row : DownloadDao.queryByFinished(main, 1)) {
			DownloadItem done = (DownloadItem) row;
			String title = done.getTitle();
			assertTrue(title, title.equals(adapter(results).getVideoItem(2).getTitle()) || title.equals(adapter(results).getVideoItem(3).getTitle()));
			try (InputStream served = new URL(done.getUrl()).openStream()) {
				assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(done.getFilePath()).toPath()));
			}
		}
		// Asking for row 2 again is refused with the duplicate message.
		row(results, 2).findViewById(R.id.search_download_bt).performClick();
		assertEquals(main.getString(R.string.duplicate_download), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAndTheHomeButtonCloseTheResults() throws Exception {
		search(main, "cat");
		// Back, and later the home button, hide the overlay and remove all of its results views.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(0, overlay.getChildCount());

		search(main, "dog");
		main.findViewById(R.id.browser_home).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(0, overlay.getChildCount());
	}
}
