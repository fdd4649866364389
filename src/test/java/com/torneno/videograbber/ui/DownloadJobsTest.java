/*
 * Drives the whole program end to end on Robolectric. Each test starts a local HttpServer serving
 * video pages, cover pictures, error statuses and byte-range streams, then launches MainActivity
 * through StartProgram. The test plays both the user and the WebView host by firing WebView
 * callbacks and tapping popups and list rows. Results are read back from saved files, DownloadDao
 * and IconDao rows, toasts, the download badge and drawn rows. Background work reports through the
 * main looper, so every wait idles it while polling. newProcess clears the DownloadManager
 * singleton so a second start reloads unfinished rows like a new process.
 */
package com.torneno.videograbber.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.PicDownloadTask;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.util.VideoUrls;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import apt.free.video.download.R;

/** The download jobs from the running program: pages, streams and covers served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	private final byte[] video = new byte[300000];
	/**
	 * Synchronized because the server's pool threads add entries while the test thread reads them.
	 */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> streams = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile so the handler threads see the test switch pacing on and off in the middle of a
	 * download.
	 */
	private volatile boolean slow;
	private HttpServer server;
	private String host;
	private MainActivity main;

	@Before
	public void startProgram() throws Exception {
		new Random(5).nextBytes(video);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// Port 0 lets the system choose a free port, and host is built from the port actually
		// bound.
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		// Requests are routed by path. /video/n is a page titled "Clip n", whose cover meta points
		// at /cn.jpg and whose video tag is written only by a script. /status/ answers with the
		// code in its digits, any other .jpg is a four-byte picture, and everything else is the
		// video stream.
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			if (path.startsWith("/video/")) {
				String n = path.substring(7);
				body = ("<html><head><title>Clip " + n + "</title><meta property=\"og:image\" content=\"" + host
						+ "/c" + n + ".jpg\"></head><body><script>document.write(\"<video><source src='" + host + "/v" + n
						+ ".mp4'></video>\");</script></body></html>").getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/status/")) { // a cover answered with the status in its name
				// This branch must come before the .jpg one because these paths also end in .jpg;
				// "/status/404.jpg" answers 404.
				ex.sendResponseHeaders(Integer.parseInt(path.replaceAll("\\D", "")), 4);
				ex.getResponseBody().write("none".getBytes(StandardCharsets.UTF_8));
				ex.close();
				return;
			} else if (path.endsWith(".jpg")) {
				body = "jpeg".getBytes(StandardCharsets.UTF_8);
			} else {
				String range = ex.getRequestHeaders().getFirst("Range");
				ranges.add(range);
				streams.add(path);
				// A Range such as "bytes=5000-" resumes at 5000; without one the whole file is
				// sent, still with status 206.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				ex.sendResponseHeaders(206, video.length - from);
				OutputStream out = ex.getResponseBody();
				try {
					// The stream goes out in 1000-byte pieces. When slow is set, the 300 pieces
					// take at least 6 seconds, long enough to pause, delete or restart mid-file.
					for (int i = from; i < video.length; i += 1000) {
						out.write(video, i, Math.min(1000, video.length - i));
						if (slow) Thread.sleep(20);
					}
				} catch (Exception e) {
					// the client paused or stopped
				}
				ex.close();
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Must run before start so the program builds a new DownloadManager and does not reuse one
		// left by an earlier test.
		newProcess();
		main = StartProgram.start();
		main.onWindowFocusChanged(true); // the host gives the window focus
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** What a new process gives: no download manager yet. */
	private static void newProcess() throws Exception {
		// The field is private, so reflection clears it. activeCount is reset as well, because the
		// dropped manager's running count would otherwise remain.
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		DownloadManager.activeCount = 0;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(BooleanSupplier done) throws Exception {
		// Polls for about ten seconds at most, running the main looper each turn so results posted
		// by background tasks reach the UI and database checks. The final assert fails the test on
		// timeout.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		idle();
		assertTrue(done.getAsBoolean());
	}

	/** The host's part when a page has been visited. */
	private void visit(String url) {
		main.contentManager.webView.loadUrl(url);
		// The shadow WebView only records loadUrl, so the test fires the client's history callback
		// itself; that callback is where the program reacts to a visited page.
		shadowOf(main.contentManager.webView).getWebViewClient().doUpdateVisitedHistory(main.contentManager.webView, url, false);
		idle();
	}

	/** Taps row `row` of the list in the popup that is open on top. */
	private void pick(int row, boolean remember) {
		// The newest window is the popup just opened; ticking its check box makes the choice
		// remembered.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
		View popup = windows.get(windows.size() - 1);
		if (remember) ((CheckBox) popup.findViewById(R.id.dialog_check_box)).setChecked(true);
		ListView list = popup.findViewById(R.id.dialog_list_urls);
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<DownloadItem> finished() {
		return DownloadDao.queryByFinished(App.getAppContext(), 1);
	}

	private ListView list(int id) {
		ListView list = (id == R.id.main_lib_list ? main.downloadPanel.finishedPage.getRoot()
				: main.downloadPanel.downloadingPage.getRoot()).findViewById(id);
		// Without a measure and layout the ListView creates no child rows, and getChildAt would
		// return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private void tap(int id, int row) {
		ListView list = list(id);
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	/** Long-presses row `row` of a list and picks `label` in the menu that opens. */
	private void menu(int id, int row, int label) {
		ListView list = list(id);
		// The menu entry is found by its text, not its position, so the tests do not depend on the
		// menu's order.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		idle();
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
		ListView menu = windows.get(windows.size() - 1).findViewById(R.id.dialog_list_urls);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (main.getString(label).equals(menu.getAdapter().getItem(i))) {
				menu.performItemClick(null, i, i);
			}
		}
		idle();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row shows a picture in place of the layout's placeholder. */
	private static boolean coverShown(View row, int id) {
		// True when the image is anything other than the video_cover placeholder.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() != R.drawable.video_cover;
	}

	/** Where the row's picture was made from: a file's path, or else the resource's id. */
	private static String coverSource(View row, int id) {
		ShadowBitmap picture = shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap());
		// A picture decoded from a saved cover gives its file path; a default thumbnail gives
		// "resource " followed by its id.
		return picture.getCreatedFromPath() != null ? picture.getCreatedFromPath() : "resource " + picture.getCreatedFromResId();
	}

	private String badge() {
		View badge = main.findViewById(R.id.main_bottom_down_count);
		// An empty string means the badge is hidden, which is how "no downloads counted" is
		// checked.
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
	}

	/** The page hands a file to the WebView's download listener. */
	private void handOver(String name) {
		// The stream path is /files/name, and the saved file is named after the
		// Content-Disposition file name.
		shadowOf(main.contentManager.webView).getDownloadListener().onDownloadStart(host + "/files/" + name, "Mozilla",
				"attachment; filename=\"" + name + "\"", "video/mp4", video.length);
		idle();
	}

	@Test
	public void browse() throws Exception {
		HomeView home = main.contentManager;
		ShadowWebView web = shadowOf(home.webView);
		home.urlEditText.setText("example.com");
		main.findViewById(R.id.go_to_url_button).performClick();
		assertEquals("http://example.com", web.getLastLoadedUrl());
		home.urlEditText.setText(host + "/a/1?b=2");
		home.urlEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(host + "/a/1?b=2", web.getLastLoadedUrl());

		BookMark mark = new BookMark();
		mark.setName("b");
		mark.setUrl(host + "/b");
		BookMarkDao.addBookMark(mark, main);
		visit(host + "/b");
		assertEquals(host + "/b", home.urlEditText.getText().toString());
		// The star shows the filled icon only while the visited address is bookmarked.
		assertEquals(R.drawable.input_star_normal, shadowOf(((ImageView) main.findViewById(R.id.top_img_fav)).getDrawable()).getCreatedFromResId());
		visit(host + "/c");
		assertEquals(R.drawable.input_star_normal_no, shadowOf(((ImageView) main.findViewById(R.id.top_img_fav)).getDrawable()).getCreatedFromResId());

		// With going back possible, both the back button and the back key call goBack, which is
		// why there are two invocations.
		web.setCanGoBack(true);
		main.findViewById(R.id.browser_pre).performClick();
		main.findViewById(R.id.browser_fresh).performClick();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, web.getGoBackInvocations());
		assertEquals(1, web.getReloadInvocations());
		main.findViewById(R.id.browser_home).performClick();
		assertEquals(VideoUrls.getMainPageUrl(main), web.getLastLoadedUrl());
	}

	@Test
	public void videoOnPageIsFoundAndDownloadedWithItsCover() throws Exception {
		visit(host + "/video/1");
		// The download icon appears once the visited page holds a video.
		assertEquals(View.VISIBLE, main.contentManager.downloadIcon.getVisibility());
		main.contentManager.downloadIcon.performClick();
		// Picking the second row with remember ticked stores the choice, so the next click
		// downloads without the popup.
		pick(1, true);
		assertEquals(main.getString(R.string.add_downlist_success), toast());
		assertEquals("1", ((TextView) main.findViewById(R.id.main_bottom_down_count)).getText().toString());

		waitFor(() -> finished().size() == 1);
		// The file is named after the page title, and the cover is saved under its own file name
		// in the picture folder.
		File file = new File(App.getVideoDir() + "Clip 1.mp4");
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		String cover = IconDao.findIconPath(main, host + "/c1.jpg");
		assertEquals(App.getPicDir() + "c1.jpg", cover);
		assertEquals("jpeg", new String(Files.readAllBytes(new File(cover).toPath()), StandardCharsets.UTF_8));

		// remembered type: no menu; the same page again is refused
		visit(host + "/video/2");
		main.contentManager.downloadIcon.performClick();
		waitFor(() -> finished().size() == 2);
		visit(host + "/video/2");
		main.contentManager.downloadIcon.performClick();
		// A second request for a page already downloaded is refused with the duplicate message.
		assertEquals(main.getString(R.string.duplicate_download), toast());
	}

	@Test
	public void aptLinkInPageStartsTheDownload() throws Exception {
		WebViewClient client = shadowOf(main.contentManager.webView).getWebViewClient();
		// The link carries the page, the URL-encoded file name and the URL-encoded cover,
		// separated by "|". Returning true means the program took over the link instead of loading
		// it.
		assertTrue(client.shouldOverrideUrlLoading(main.contentManager.webView, "apt-" + host + "/video/3|"
				+ URLEncoder.encode("Clip 3.mp4", "utf-8") + "|" + URLEncoder.encode(host + "/c3.jpg", "utf-8")));
		assertEquals(main.getString(R.string.add_downlist_success), toast());
		waitFor(() -> finished().size() == 1);
		assertArrayEquals(video, Files.readAllBytes(new File(App.getVideoDir() + "Clip 3.mp4").toPath()));
		assertNotNull(IconDao.findIconPath(main, host + "/c3.jpg"));
	}

	@Test
	public void sixFilesHandedToTheDownloadListenerAreEachDownloadedOnceUnderTheirNames() throws Exception {
		slow = true;
		// Slow streams keep all six running or queued together, so the badge counts six before any
		// finishes.
		for (int i = 1; i <= 6; i++) handOver("movie" + i + ".mp4");
		assertEquals(main.getString(R.string.add_downlist_success), toast());
		assertEquals("6", badge());
		slow = false;
		waitFor(() -> finished().size() == 6);
		for (int i = 1; i <= 6; i++) {
			assertArrayEquals(video, Files.readAllBytes(new File(App.getVideoDir() + "movie" + i + ".mp4").toPath()));
			// Each path is fetched exactly once, so no file is started twice, however the queue is
			// scheduled.
			assertEquals(1, Collections.frequency(streams, "/files/movie" + i + ".mp4"));
		}
	}

	@Test
	public void downloadingRowShowsProgressAndATapPausesAndResumesAtTheStoredByte() throws Exception {
		slow = true;
		visit(host + "/video/4");
		main.contentManager.downloadIcon.performClick();
		pick(0, false);
		main.findViewById(R.id.main_bottome_download_item).performClick();
		DownloadItem item = (DownloadItem) DownloadManager.items.get(0);
		// Waits for over a tenth of the file and the saved cover, so the row has real progress and
		// a picture to draw.
		waitFor(() -> item.getDownloaded() > video.length / 10 && IconDao.findIconPath(main, host + "/c4.jpg") != null);
		View row = list(R.id.main_download_list).getChildAt(0);
		assertEquals("Clip 4.mp4", text(row, R.id.main_down_item_text_title));
		assertTrue(text(row, R.id.main_down_item_text_size).contains(" / "));
		assertTrue(text(row, R.id.main_down_item_text_spead).endsWith("Kb/s"));
		assertTrue(((ProgressBar) row.findViewById(R.id.pb_download)).getProgress() > 0);
		assertTrue(coverShown(row, R.id.main_down_item_image));
		assertEquals("1", badge());

		// A tap on a running row pauses it, and the paused size is written to the database under
		// the page address.
		tap(R.id.main_download_list, 0);
		waitFor(() -> DownloadDao.getDownFileSize(main, host + "/video/4") > 0);
		int stored = DownloadDao.getDownFileSize(main, host + "/video/4");
		assertEquals(main.getString(R.string.download_pause), text(list(R.id.main_download_list).getChildAt(0), R.id.main_down_item_text_spead));
		slow = false;
		tap(R.id.main_download_list, 0);
		waitFor(() -> finished().size() == 1);
		// The resumed request asks for exactly the stored byte count, and the finished file still
		// matches the served bytes.
		assertEquals("bytes=" + stored + "-", ranges.get(ranges.size() - 1));
		assertArrayEquals(video, Files.readAllBytes(new File(App.getVideoDir() + "Clip 4.mp4").toPath()));
		assertEquals("", badge());
	}

	@Test
	public void unfinishedDownloadComesBackAtTheNextStartAndGoesOnFromTheStoredBytes() throws Exception {
		slow = true;
		handOver("later.mp4");
		main.findViewById(R.id.main_bottome_download_item).performClick();
		waitFor(() -> ((DownloadItem) DownloadManager.items.get(0)).getDownloaded() > 0);
		menu(R.id.main_download_list, 0, R.string.download_pause);
		waitFor(() -> DownloadDao.getDownFileSize(main, host + "/files/later.mp4") > 0);
		int stored = DownloadDao.getDownFileSize(main, host + "/files/later.mp4");

		// Drops the manager and starts again as a new process would. The unfinished row must come
		// back counted and resume by itself, without a tap.
		newProcess();
		main = StartProgram.start();
		assertEquals("1", badge());
		assertEquals(1, list(R.id.main_download_list).getChildCount());
		slow = false;
		waitFor(() -> finished().size() == 1);
		assertEquals("bytes=" + stored + "-", ranges.get(ranges.size() - 1));
		assertArrayEquals(video, Files.readAllBytes(new File(App.getVideoDir() + "later.mp4").toPath()));
	}

	@Test
	public void deletedAndClearedDownloadsStayGone() throws Exception {
		slow = true;
		visit(host + "/video/7");
		main.contentManager.downloadIcon.performClick();
		pick(0, false);
		handOver("b.mp4");
		main.findViewById(R.id.main_bottome_download_item).performClick();
		waitFor(() -> ((DownloadItem) DownloadManager.items.get(0)).getDownloaded() > 0 && IconDao.findIconPath(main, host + "/c7.jpg") != null);
		assertEquals(App.getPicDir() + "c7.jpg", coverSource(list(R.id.main_download_list).getChildAt(0), R.id.main_down_item_image));
		menu(R.id.main_download_list, 0, R.string.download_delete);
		// Deleting a running download also removes its partial file.
		assertFalse(new File(App.getVideoDir() + "Clip 7.mp4").exists());
		assertEquals("1", badge());
		assertEquals(1, list(R.id.main_download_list).getChildCount());
		// the row left has no cover: the default thumbnail, not the deleted row's picture
		assertEquals("resource " + R.drawable.default_vedio, coverSource(list(R.id.main_download_list).getChildAt(0), R.id.main_down_item_image));
		menu(R.id.main_download_list, 0, R.string.download_clear);
		assertEquals("", badge());
		assertEquals(0, list(R.id.main_download_list).getChildCount());
		slow = false;
		// Gives cancelled tasks time to end; none of them may then show up in the library as
		// finished.
		Thread.sleep(500);
		idle();
		assertEquals(0, main.libraryLayout.adapter.getCount());

		newProcess();
		main = StartProgram.start();
		// Nothing deleted or cleared is reloaded at the next start.
		assertTrue(DownloadManager.items.isEmpty());
		assertTrue(finished().isEmpty());
	}

	@Test
	public void finishedDownloadIsListedWithItsCoverAndCanBePlayedRenamedAndDeleted() throws Exception {
		visit(host + "/video/6");
		main.contentManager.downloadIcon.performClick();
		pick(0, false);
		waitFor(() -> finished().size() == 1 && IconDao.findIconPath(main, host + "/c6.jpg") != null);
		main.findViewById(R.id.main_bottome_download_item).performClick();
		// A finished download leaves the downloading list and appears only in the library list.
		assertEquals(0, list(R.id.main_download_list).getChildCount());
		View row = list(R.id.main_lib_list).getChildAt(0);
		assertEquals("Clip 6.mp4", text(row, R.id.main_lib_item_text_title));
		assertFalse(text(row, R.id.main_lib_item_text_finish_time).isEmpty());
		assertTrue(coverShown(row, R.id.main_lib_item_image));
		assertEquals("Clip 6.mp4", ((LibraryItem) main.libraryLayout.adapter.getItems().get(0)).name);
		// drawing the row again and again leaves no file open
		int open = new File("/proc/self/fd").list().length;
		// Counts the process's open file descriptors around 200 redraws of one row. The margin of
		// 100 allows for unrelated descriptors but still catches one left open per draw.
		for (int i = 0; i < 200; i++) list(R.id.main_lib_list).getAdapter().getView(0, null, null);
		assertTrue(new File("/proc/self/fd").list().length < open + 100);

		tap(R.id.main_lib_list, 0);
		// A tap hands the file to a viewer with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
		menu(R.id.main_lib_list, 0, R.string.download_rename);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_rename)).setText("Renamed");
		// The rename keeps the extension and updates the path stored in the finished row.
		dialog.findViewById(R.id.commit_rename).performClick();
		File renamed = new File(App.getVideoDir() + "Renamed.mp4");
		assertTrue(renamed.exists());
		assertEquals(renamed.getPath(), finished().get(0).getFilePath());

		menu(R.id.main_lib_list, 0, R.string.download_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.bt_commit).performClick();
		// The confirmed delete removes the file, the finished row and the cover's icon record.
		idle();
		assertFalse(renamed.exists());
		assertTrue(finished().isEmpty());
		assertNull(IconDao.findIconPath(main, host + "/c6.jpg"));
	}

	@Test
	public void finishedRowWithNoCoverThatTakesADeletedRowsPlaceShowsTheDefaultThumbnail() throws Exception {
		visit(host + "/video/8");
		main.contentManager.downloadIcon.performClick();
		pick(0, false);
		waitFor(() -> finished().size() == 1 && IconDao.findIconPath(main, host + "/c8.jpg") != null);
		handOver("plain.mp4");
		waitFor(() -> finished().size() == 2);
		main.findViewById(R.id.main_bottome_download_item).performClick();
		// Before the delete, the first row shows the saved cover file c8.jpg.
		assertEquals(App.getPicDir() + "c8.jpg", coverSource(list(R.id.main_lib_list).getChildAt(0), R.id.main_lib_item_image));
		menu(R.id.main_lib_list, 0, R.string.download_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.bt_commit).performClick();
		idle();
		// The coverless row that moves into first place must show the default thumbnail, not the
		// deleted row's picture.
		View row = list(R.id.main_lib_list).getChildAt(0);
		assertEquals("plain.mp4", text(row, R.id.main_lib_item_text_title));
		assertEquals("resource " + R.drawable.default_vedio, coverSource(row, R.id.main_lib_item_image));
	}

	@Test
	public void coverThatCannotBeHadLeavesNoIconRecord() throws Exception {
		for (String cover : new String[] { host + "/status/404.jpg", host + "/status/302.jpg" }) {
			// PicDownloadTask runs directly on the download executor; neither a 404 nor a 302
			// answer may leave a record for the cover.
			PicDownloadTask task = new PicDownloadTask(cover, App.getPicDir() + "cover.jpg");
			task.executeOnExecutor(DownloadManager.executor, "");
			task.get();
			idle();
			assertNull(IconDao.findIconPath(main, cover));
		}
	}

	@Test
	public void pageVideoGoesFullscreenAndBack() {
		WebChromeClient chrome = shadowOf(main.contentManager.webView).getWebChromeClient();
		View video = new View(main);
		boolean[] hidden = { false };
		// The flag records that the program calls the callback when leaving fullscreen.
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
		// The holder is added as the decor view's last child, and it wraps the page's video view.
		View holder = decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(holder instanceof FullscreenHolder);
		assertEquals(holder, video.getParent());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		chrome.onHideCustomView();
		// The holder itself is taken off the decor view, leaving the video's parent without a
		// parent.
		assertNull(video.getParent().getParent());
		assertTrue(hidden[0]);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, main.getRequestedOrientation());
	}
}
