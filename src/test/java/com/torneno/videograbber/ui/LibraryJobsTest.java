/*
 * Drives the library tab of the running program under Robolectric. The media store is served by
 * the in-test Store provider, and video files are made in an app-private movies folder. Each test
 * seeds store rows, and optionally files and finished-download records, then calls start().
 * start() launches the program and waits until the library's progress view is gone, so the first
 * load has ended before anything is read. Rows are read by asking the library adapter for fresh
 * views, and popups are found by scanning the window manager's root views.
 * VideoUrls.libraryEditMode is static, so setUp clears it before every test.
 */
package com.torneno.videograbber.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.model.DownloadEvents;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.util.VideoUrls;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The library tab's jobs from the running program, with the media store answered by Store. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	/** The host's media store: rows in SQLite, handed over as a copy, as across a process. */
	public static class Store extends ContentProvider {
		/**
		 * The in-memory database behind the provider. video() inserts rows straight into it, and
		 * one test drops and recreates its table to reorder the columns.
		 */
		SQLiteDatabase db;

		public boolean onCreate() {
			// create(null) opens an in-memory database, so each provider built in setUp starts
			// with no rows.
			db = SQLiteDatabase.create(null);
			// _size is declared as text, so the size string a test stores is the value a reader
			// gets back.
			db.execSQL("create table video (_id integer primary key, _data text, _display_name text,"
					+ " _size text, title text, mime_type text, duration integer)");
			return true;
		}

		/**
		 * Only the columns, selection, arguments and order are used. The uri is ignored, so every
		 * query reads the single video table.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			Cursor rows = db.query("video", columns, where, args, null, null, order);
			// Every row is copied into a MatrixCursor, so the caller gets a cursor detached from
			// the database, as one crossing a process would be. This also lets the SQLite cursor
			// be closed before returning.
			MatrixCursor copy = new MatrixCursor(rows.getColumnNames());
			while (rows.moveToNext()) {
				Object[] row = new Object[rows.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rows.getString(i);
				copy.addRow(row);
			}
			rows.close();
			return copy;
		}

		/**
		 * Writes through the resolver are not applied: insert returns null, and delete and update
		 * report 0 rows.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	/**
	 * Built fresh in setUp. Its db is where video() puts rows.
	 */
	private Store store;
	private File dir;
	/**
	 * Set by start(). lib is the activity's library layout, whose items, adapter and views the
	 * tests inspect.
	 */
	private MainActivity main;
	private LibLayout lib;

	@Before
	public void setUp() {
		// This static flag outlives a test, and the long-press test leaves it set, so it is
		// cleared before each test.
		VideoUrls.libraryEditMode = false;
		// Marks external storage as mounted before the program starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under MediaStore.AUTHORITY routes the program's media store queries, through
		// Robolectric, to this Store instance.
		store = Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY).get();
		// Files go in movies under the app's files dir. mkdirs creates it, and its paths are what
		// the rows' _data column holds.
		dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movies");
		dir.mkdirs();
	}

	/** A media store row (and its file when made); returns the file. */
	private File video(String name, long millis, boolean made) throws Exception {
		// Every row claims 52428800 bytes and video/mp4. When made is false only the row exists,
		// so the library sees a path with no file behind it.
		File file = new File(dir, name);
		if (made)
			file.createNewFile();
		ContentValues row = new ContentValues();
		row.put("_data", file.getPath());
		row.put("_display_name", name);
		row.put("_size", "52428800");
		row.put("title", name);
		row.put("mime_type", "video/mp4");
		row.put("duration", millis);
		store.db.insert("video", null, row);
		return file;
	}

	/** A finished download of file, as the downloads list keeps it. */
	private void finished(File file) {
		// Inserting the item and then updating it with finished set to 1 records it as a completed
		// download for the file. The tests then check that library renames and deletes show up in
		// the finished page's list.
		DownloadItem item = new DownloadItem();
		// The video URL is made from the file name, so each file gets a distinct URL.
		item.setVideoUrl("http://page/" + file.getName());
		item.setUrl("");
		item.setTitle(file.getName());
		item.setLocalPath(file.getPath());
		DownloadDao.insertDownload(RuntimeEnvironment.getApplication(), item);
		item.setFinished(1);
		DownloadDao.updateProgress(RuntimeEnvironment.getApplication(), item);
	}

	private void start() throws Exception {
		main = StartProgram.start();
		lib = main.libraryLayout;
		// Returns only once the initial load has hidden the progress view. Reading lib.items
		// before then would race the loader.
		await(() -> lib.progressView.getVisibility() == View.GONE);
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Polls up to 500 times, sleeping 10 ms and then draining the main looper each round, so
		// background work has about five seconds to post its result.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a condition that never held fails the test rather
		// than returning quietly.
		assertTrue(done.getAsBoolean());
	}

	/** The list with this id in a window shown on screen (a popup), or null. */
	private static ListView shown(int id) {
		// Idling first lets a popup that was just requested attach its window before the roots are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		// Dialogs and popups each have their own root view, so the id is looked up in every root
		// in turn, and the first match is returned.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View list = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
			if (list != null)
				return (ListView) list;
		}
		return null;
	}

	private static void choose(ListView list, int row) {
		// performItemClick runs the list's click listener synchronously with a null view. The idle
		// then runs whatever the listener posted, such as dismissing the popup.
		list.performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String row(int position, int id) {
		// Asks the adapter for a new view at the position instead of reading the ListView's
		// laid-out children, so the text read is what the adapter binds now.
		View row = lib.adapter.getView(position, null, lib.listView);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private List<DownloadItem> finishedList() {
		// The items of the finished downloads page, used to check that renames and deletes in the
		// library are mirrored there.
		return main.downloadPanel.finishedPage.adapter.getItems();
	}

	@Test
	public void listsVideosOver30sWithCoverNameSizeFormatAndDuration() throws Exception {
		// 3725000 ms is 3725 s, that is 1 h 2 min 5 s, shown as 01:02:05. short.mp4 at exactly
		// 30000 ms is expected to be left out, so only durations over 30 s are listed.
		video("long.mp4", 3725000, true);
		video("short.mp4", 30000, true);
		start();
		assertEquals(1, lib.items.size());
		assertEquals(View.VISIBLE, lib.listView.getVisibility());
		// A thumbnail must already be set once loading ends.
		assertNotNull(((LibraryItem) lib.items.get(0)).thumbnail);
		assertEquals("long.mp4", row(0, R.id.tvAppName));
		// The stored 52428800 bytes is expected to end as 52.42MB, and the format column shows the
		// mime type.
		assertTrue(row(0, R.id.tvAppSize).endsWith("52.42MB"));
		assertTrue(row(0, R.id.tvAppPeo).endsWith("video/mp4"));
		assertTrue(row(0, R.id.tvAppLong).endsWith("01:02:05"));
	}

	@Test
	public void storeColumnsInAnotherOrderAndAnUnreadableDownloadStillList() throws Exception {
		// Recreating the table with the columns in reverse order checks that the reader finds each
		// column by name rather than by position.
		store.db.execSQL("drop table video");
		store.db.execSQL("create table video (_id integer primary key, duration integer, mime_type text, title text,"
				+ " _size text, _display_name text, _data text)");
		File file = video("clip.mp4", 60000, true);
		start();
		assertEquals(file.getPath(), ((LibraryItem) lib.items.get(0)).path);
		assertEquals("clip.mp4", row(0, R.id.tvAppName));
		assertTrue(row(0, R.id.tvAppSize).endsWith("52.42MB"));
		assertTrue(row(0, R.id.tvAppPeo).endsWith("video/mp4"));

		File bad = new File(dir, "bad.mp4");
		bad.createNewFile();
		// Registers a failure for the bad file's data source, so reading its metadata throws.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad.getPath()),
				new RuntimeException("setDataSource failed"));
		DownloadItem item = new DownloadItem();
		item.setTitle("bad");
		item.setLocalPath(bad.getPath());
		// A finished-download event for a file whose metadata read fails must still add it, at row
		// 0, giving two items.
		DownloadEvents.notifyFinished(1, item);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("bad.mp4", row(0, R.id.tvAppName));
		assertEquals(2, lib.items.size());
	}

	@Test
	public void noVideosShowsTheEmptyView() throws Exception {
		start();
		assertEquals(View.VISIBLE, lib.emptyView.getVisibility());
		assertEquals(View.GONE, lib.listView.getVisibility());
	}

	@Test
	public void tapPlaysTheFileAndAGoneFileSaysItCannotPlay() throws Exception {
		File file = video("a.mp4", 60000, true);
		video("gone.mp4", 60000, false);
		start();
		// Position 0 is a.mp4, the file that exists. The rows are expected in the store's
		// insertion order.
		lib.listView.performItemClick(null, 0, 0);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The path begins with a slash, so the expected data string has three slashes after file:.
		assertEquals("file:///" + file.getPath(), play.getDataString());
		assertEquals("video/mp4", play.getType());
		// Position 1 is gone.mp4, whose row has no file, so a play-error toast and no started
		// activity are expected.
		lib.listView.performItemClick(null, 1, 1);
		assertEquals(main.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void longPressMenuRenamesKeepingTheExtensionAndDeleteEntersEditMode() throws Exception {
		File file = video("clip.3gp", 60000, true);
		finished(file);
		start();
		// The long-click listener is called directly with a null view, since only the position
		// matters here.
		lib.listView.getOnItemLongClickListener().onItemLongClick(lib.listView, null, 0, 0);
		ListView menu = shown(R.id.dialog_list_urls);
		// The long-press menu has four entries. In this test index 2 is rename and index 3 is
		// delete.
		assertEquals(4, menu.getCount());
		// A back key sent to the menu list must dismiss its popup, so the second lookup finds
		// nothing.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shown(R.id.dialog_list_urls));

		lib.listView.getOnItemLongClickListener().onItemLongClick(lib.listView, null, 0, 0);
		choose(shown(R.id.dialog_list_urls), 2);
		assertNull(shown(R.id.dialog_list_urls));
		Dialog rename = ShadowDialog.getLatestDialog();
		EditText name = (EditText) rename.findViewById(R.id.et_rename);
		// The rename field starts with the name minus its extension: clip for clip.3gp.
		assertEquals("clip", name.getText().toString());
		// Committing the unchanged name closes the dialog with no toast and leaves the file alone.
		rename.findViewById(R.id.commit_rename).performClick();
		assertFalse(rename.isShowing());
		assertNull(ShadowToast.getLatestToast());
		lib.listView.getOnItemLongClickListener().onItemLongClick(lib.listView, null, 0, 0);
		choose(shown(R.id.dialog_list_urls), 2);
		rename = ShadowDialog.getLatestDialog();
		name = (EditText) rename.findViewById(R.id.et_rename);
		// An empty name sets an error on the field and keeps the dialog and the file as they were.
		name.setText("");
		rename.findViewById(R.id.commit_rename).performClick();
		assertEquals(main.getString(R.string.complete_rename_error), name.getError().toString());
		assertTrue(file.exists());
		// The new name keeps the old .3gp extension. The file moves on disk, row 0 shows new.3gp,
		// and the finished download's path follows the move.
		name.setText("new");
		rename.findViewById(R.id.commit_rename).performClick();
		File renamed = new File(dir, "new.3gp");
		assertTrue(renamed.exists() && !file.exists());
		assertEquals("new.3gp", row(0, R.id.tvAppName));
		assertEquals(renamed.getPath(), finishedList().get(0).getFilePath());

		lib.listView.getOnItemLongClickListener().onItemLongClick(lib.listView, null, 0, 0);
		// Delete from the menu enters edit mode rather than deleting at once, and it shows the
		// edit title bar.
		choose(shown(R.id.dialog_list_urls), 3);
		assertTrue(VideoUrls.libraryEditMode);
		assertEquals(View.VISIBLE, main.findViewById(R.id.lib_title_edit).getVisibility());
	}

	@Test
	public void editModeCountsChecksAllOrNoneDeletesCheckedAndLeaves() throws Exception {
		File a = video("a.mp4", 60000, true);
		File b = video("b.mp4", 60000, true);
		finished(a);
		start();
		TextView count = (TextView) main.findViewById(R.id.lib_select_count);
		// Entry 0 of the title's more menu enters edit mode with a selected count of 0.
		main.findViewById(R.id.lib_title_more).performClick();
		choose(shown(R.id.menu_pulldown_list1), 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.lib_title_edit).getVisibility());
		assertTrue(count.getText().toString().endsWith(" 0"));
		// In edit mode a tap toggles an item's check instead of playing it, so tapping position 1
		// twice counts 1 and then 0.
		lib.listView.performItemClick(null, 1, 1);
		assertTrue(count.getText().toString().endsWith(" 1"));
		lib.listView.performItemClick(null, 1, 1);
		assertTrue(count.getText().toString().endsWith(" 0"));
		// Tapping the count opens a menu: entry 0 checks all, giving 2, and entry 1 checks none,
		// giving 0.
		main.findViewById(R.id.lib_select_count_layout).performClick();
		choose(shown(R.id.menu_pulldown_list1), 0);
		assertTrue(count.getText().toString().endsWith(" 2"));
		main.findViewById(R.id.lib_select_count_layout).performClick();
		choose(shown(R.id.menu_pulldown_list1), 1);
		assertTrue(count.getText().toString().endsWith(" 0"));

		// Delete with nothing checked only shows the select-nothing toast.
		main.findViewById(R.id.lib_delete_btn).performClick();
		assertEquals(main.getString(R.string.select_nothing), ShadowToast.getTextOfLatestToast());
		// With a.mp4 checked, confirming in the dialog deletes its file and its list item and
		// drops its finished download, while b.mp4 stays.
		lib.listView.performItemClick(null, 0, 0);
		main.findViewById(R.id.lib_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_commit).performClick();
		assertFalse(a.exists());
		assertTrue(b.exists());
		assertEquals(1, lib.items.size());
		assertTrue(finishedList().isEmpty());

		// Back leaves edit mode and hides the edit bar.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(VideoUrls.libraryEditMode);
		assertEquals(View.GONE, main.findViewById(R.id.lib_title_edit).getVisibility());
		// Edit mode is set directly to check that lib_config_select also leaves it.
		lib.setEditMode(true);
		main.findViewById(R.id.lib_config_select).performClick();
		assertFalse(VideoUrls.libraryEditMode);
	}

	@Test
	public void finishedDownloadJoinsAtTheTopAndTheScannerReportRescans() throws Exception {
		video("old.mp4", 60000, true);
		start();
		File done = new File(dir, "done.mp4");
		done.createNewFile();
		// The 90000 ms duration is what the reader gets for the new file, which puts it over the
		// 30-second cut.
		ShadowMediaMetadataRetriever.addMetadata(done.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
		DownloadItem item = new DownloadItem();
		item.setTitle("done");
		item.setLocalPath(done.getPath());
		// The finished download is expected at the top of the list and among the paths handed to
		// the media scanner.
		DownloadEvents.notifyFinished(1, item);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("done.mp4", row(0, R.id.tvAppName));
		assertEquals(2, lib.items.size());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(done.getPath()));

		// A scanner-started broadcast for the folder shows the progress view. The new.mp4 row is
		// added while the scan is running.
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_STARTED, Uri.fromFile(dir)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, lib.progressView.getVisibility());
		video("new.mp4", 60000, true);
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(dir)));
		shadowOf(Looper.getMainLooper()).idle();
		// Started services are popped until the ScanSdService intent turns up, since other
		// services may have been started before it.
		Intent scan = shadowOf(main).getNextStartedService();
		while (scan != null && !scan.getComponent().getClassName().equals(ScanSdService.class.getName()))
			scan = shadowOf(main).getNextStartedService();
		assertNotNull(scan);
		// Running the service by hand performs the rescan. Afterwards the list holds only the
		// store's two rows, with new.mp4 second, since done.mp4 never had a store row.
		Robolectric.buildService(ScanSdService.class, scan).create().startCommand(0, 1);
		await(() -> lib.progressView.getVisibility() == View.GONE);
		assertEquals(2, lib.items.size());
		assertEquals("new.mp4", row(1, R.id.tvAppName));
	}
}
