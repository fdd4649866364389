package com.torneno.videograbber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.DownloadItem;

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
	private MainActivity main;
	private FrameLayout overlay;

	/** The stand-in server (stubs/server/StubServer.java, a test source root in the default package). */
	static void server(String action) throws Exception {
		Class.forName("StubServer").getMethod(action).invoke(null);
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server("start");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server("stop");
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Before
	public void startProgram() {
		main = StartProgram.start();
		overlay = main.findViewById(R.id.key_search_contaier);
	}

	private View search(String words) throws Exception {
		((EditText) main.findViewById(R.id.go_to_url_text)).setText(words);
		main.findViewById(R.id.go_to_url_button).performClick();
		View results = overlay.getChildAt(overlay.getChildCount() - 1);
		waitFor(() -> results.findViewById(R.id.key_search_progress).getVisibility() == View.GONE);
		return results;
	}

	private static ListView list(View results) {
		return results.findViewById(R.id.lv_word_search);
	}

	@Test
	public void searchShowsPagesOfResultsUntilTheTotal() throws Exception {
		ListView list = list(search("funny cat"));
		assertEquals(1, list.getAdapter().getCount() - 1);
		assertEquals("Funny cat compilation", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_title)).getText().toString());

		list = list(search("cat"));
		VideoListAdapter adapter = (VideoListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter();
		assertEquals(20, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("Cat plays the piano", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Duration:00:00:45", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
		waitFor(() -> ((android.widget.ImageView) row.findViewById(R.id.iv_video_thumbnail))
				.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((android.widget.ImageView) row.findViewById(R.id.iv_video_thumbnail))
						.getDrawable()).getBitmap().getWidth() == 120);

		// Scrolling stops with the footer in view: the next page (3 more) comes, and no more after the total.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScroll(list, 10, 11, 21);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> adapter.getCount() == 23);
		assertEquals("Cat ignores the new toy", adapter.getVideoItem(22).getTitle());
		TextView footerText = list.findViewById(R.id.tv_load);
		assertEquals(View.VISIBLE, footerText.getVisibility());
	}
}
