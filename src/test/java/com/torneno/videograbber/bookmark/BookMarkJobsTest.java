/*
 * Runs each bookmark job through real screens on top of the activity that StartProgram.start
 * returns. Seed data goes straight into BookMarkDao or AddFolderCallback, and screens are reached
 * by clicks and the intents those clicks start. Results are read back both as visible rows and as
 * stored names. idle advances the main looper after most actions, so posted list and popup work
 * has run before anything is read. Top-level entries use folder id -1 throughout.
 */
package com.torneno.videograbber.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.StartProgram;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The bookmark jobs, each driven through the running program's own screens. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkJobsTest {

	/**
	 * Rebuilt before every test. Tests such as the refused-bookmark one expect the store to start
	 * empty.
	 */
	private MainActivity main;

	@Before
	public void start() {
		main = StartProgram.start();
	}

	// ---- helpers: what the user sees and touches ----

	private static void idle() {
		// Advances 700 ms of fake time, so delayed runnables due within it run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
	}

	/**
	 * Writes the store directly and skips the dialog, so the URL is kept exactly as given, with no
	 * scheme added.
	 */
	private void addBookMark(String name, String url, int folderId) {
		BookMark mark = new BookMark();
		mark.setName(name);
		mark.setUrl(url);
		mark.setFolderId(folderId);
		BookMarkDao.addBookMark(mark, main);
	}

	/**
	 * Goes through AddFolderCallback with a null second argument. It then takes the last folder
	 * returned as the new one, which assumes getFolders lists folders in creation order.
	 */
	private int addFolder(String name) {
		new AddFolderCallback(main, null).onNameEntered(name);
		List<?> folders = BookMarkDao.getFolders(main);
		return ((BookMarkFolder) folders.get(folders.size() - 1)).getId();
	}

	/** Menu tab, then its favourites entry; the screen that this starts. */
	private BookMarkActivity openFavourites() {
		// Returns only the activity; tests that pause and resume need favourites() and its
		// controller instead.
		return favourites().get();
	}

	private ActivityController<BookMarkActivity> favourites() {
		main.findViewById(R.id.main_bottome_menu_item).performClick();
		main.findViewById(R.id.lin_menu_fav).performClick();
		// The click only records the started Intent, since Robolectric does not launch it, so the
		// screen is built from that Intent here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<BookMarkActivity> screen = Robolectric.buildActivity(BookMarkActivity.class, intent).setup();
		idle();
		return screen;
	}

	/**
	 * Reads only the rows that are child views, meaning those laid out right now. idle runs first
	 * so the adapter's posted updates have landed.
	 */
	private static List<String> rows(Activity screen, int list) {
		idle();
		ListView view = screen.findViewById(list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			titles.add(((TextView) view.getChildAt(i).findViewById(R.id.book_mark_item_title)).getText().toString());
		}
		return titles;
	}

	private static List<String> rows(Activity screen) {
		return rows(screen, R.id.bookmark_normal_list);
	}

	private static void tap(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.bookmark_normal_list);
		// The position doubles as the item id, and the listener receives the row view at that
		// position.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void longPress(Activity screen, int position) {
		ListView list = screen.findViewById(R.id.bookmark_normal_list);
		// Calls the long-click listener directly rather than timing a touch. idle lets the switch
		// to edit mode settle.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	private static Dialog dialog() {
		// Returns the most recent dialog shown anywhere, so each call must follow the click that
		// opens the wanted dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static void type(Dialog dialog, int field, String text) {
		((EditText) dialog.findViewById(field)).setText(text);
	}

	private static String text(Dialog dialog, int field) {
		return ((TextView) dialog.findViewById(field)).getText().toString();
	}

	private static String toast() {
		// Expects the app's custom toast layout with a toast_message text; a plain toast has no
		// such view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
	}

	/** Taps row `row` of the pull-down or drop list that is open over `screen`. */
	private static void pick(Activity screen, int row) {
		idle();
		// Popups are windows added to the window manager, and the last one added is taken as the
		// open menu. That covers both the screen's own pull-down and a dialog's drop list.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Context.WINDOW_SERVICE))).getViews();
		ListView menu = windows.get(windows.size() - 1).findViewById(R.id.menu_pulldown_list1);
		menu.performItemClick(menu.getChildAt(row), row, row);
		idle();
	}

	/** Presses the drag handle of row `from` of the edit list and lets go with the row's top over row `to`'s top. */
	private static void drag(Activity screen, int from, int to) {
		ListView list = screen.findViewById(R.id.bookmark_edit_list);
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.icon);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// From row 3 to row 1 with row height h, end is y minus 2h, so the row's centre, and with
		// it its top, moves up two rows.
		float end = y + (to - from) * row.getHeight();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten evenly spaced moves, 10 ms apart, give the list a drag path rather than a jump. The
		// up event lands exactly at end.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + (end - y) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, end, 0));
	}

	private List<String> stored(int folderId) {
		List<String> names = new ArrayList<String>();
		// Names come in the order the map returns them, which the order assertions rely on.
		for (Object mark : BookMarkDao.getBookMarks(folderId, main).values()) {
			names.add(((BookMark) mark).getName());
		}
		return names;
	}

	/** The order is written by a thread of its own; waits until the store shows `expected`. */
	private List<String> storedOnceSaved(int folderId, List<String> expected) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, for about five seconds. The final read is returned
		// either way, so a timeout fails the assertion with the actual list shown.
		for (int i = 0; i < 50 && !stored(folderId).equals(expected); i++) {
			Thread.sleep(100);
		}
		return stored(folderId);
	}

	private String browserUrl() {
		// The URL last loaded by the main browser, read from the same MainActivity instance the
		// bookmark screens return to.
		return ((WebView) main.findViewById(R.id.main_webview)).getUrl();
	}

	// ---- jobs ----

	@Test
	public void starOnHomeBarBookmarksTheShownPage() {
		// The star dialog arrives with the shown page's URL already filled in, so only the name is
		// typed.
		String page = "https://127.0.0.1/videos.html";
		main.openUrl(page);
		ImageView star = main.findViewById(R.id.top_img_fav);
		star.performClick();
		Dialog dialog = dialog();
		assertEquals(page, text(dialog, R.id.dialog_withdroplist_edittext2));
		type(dialog, R.id.dialog_withdroplist_edittext1, "Videos");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();

		assertEquals("Bookmark added", toast());
		assertTrue(BookMarkDao.hasUrl(main, page));
		// After saving, the star's image is identified by the resource it was created from.
		assertEquals(R.drawable.input_star_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(List.of("Videos"), rows(openFavourites()));
	}

	@Test
	public void favouritesListFoldersFirstThenBookmarks() {
		// Music is added between the two bookmarks, yet it is listed first, and the bookmarks keep
		// their insertion order.
		addBookMark("News", "http://news.example", -1);
		addFolder("Music");
		addBookMark("Weather", "http://weather.example", -1);

		BookMarkActivity screen = openFavourites();
		assertEquals(List.of("Music", "News", "Weather"), rows(screen));
		ListView list = screen.findViewById(R.id.bookmark_normal_list);
		// Row 1 is the first bookmark, coming after the single folder row.
		assertEquals("http://news.example", ((TextView) list.getChildAt(1).findViewById(R.id.book_mark_item_url)).getText().toString());
	}

	@Test
	public void addFolderOffersTheNextFreeNumberedName() {
		// With "New folder" taken, the suggestion gets the suffix (1), and confirming the
		// untouched suggestion saves it.
		addFolder("New folder");
		BookMarkActivity screen = openFavourites();
		screen.findViewById(R.id.bookmark_add_folder).performClick();
		Dialog dialog = dialog();
		assertEquals("New folder(1)", text(dialog, R.id.dialog_withedittext_edittext));
		dialog.findViewById(R.id.dialog_withedittext_btn2).performClick();
		assertEquals(List.of("New folder", "New folder(1)"), rows(screen));
	}

	@Test
	public void renameFolder() {
		addFolder("Music");
		BookMarkActivity screen = openFavourites();
		// The long press checks row 0, the only folder, so the edit button acts on it and opens
		// the name dialog.
		longPress(screen, 0);
		screen.findViewById(R.id.bookmark_edit_btn).performClick();
		Dialog dialog = dialog();
		assertEquals("Music", text(dialog, R.id.dialog_withedittext_edittext));
		type(dialog, R.id.dialog_withedittext_edittext, "Videos");
		dialog.findViewById(R.id.dialog_withedittext_btn2).performClick();
		assertEquals(List.of("Videos"), rows(screen));
	}

	@Test
	public void addAndEditBookmark() {
		BookMarkActivity screen = openFavourites();
		screen.findViewById(R.id.bookmark_add_mark).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.dialog_withdroplist_edittext1, "News");
		// Typed without a scheme. The edit dialog later shows it as typed, while the store holds
		// the http: form, so the scheme is added on save.
		type(dialog, R.id.dialog_withdroplist_edittext2, "news.example");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals(List.of("News"), rows(screen));

		longPress(screen, 0);
		screen.findViewById(R.id.bookmark_edit_btn).performClick();
		dialog = dialog();
		assertEquals("news.example", text(dialog, R.id.dialog_withdroplist_edittext2));
		type(dialog, R.id.dialog_withdroplist_edittext1, "Daily news");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals(List.of("Daily news"), rows(screen));
		assertTrue(BookMarkDao.hasUrl(main, "http://news.example"));
	}

	@Test
	public void bookmarkEditedIntoAFolderOrRenamedInsideOneStaysListedWhereItIsStored() {
		addBookMark("Sourdough starter guide", "http://sourdough.example", -1);
		addBookMark("Bagels", "http://bagels.example", -1);
		int folder = addFolder("Breads");
		addBookMark("Rye loaves", "http://rye.example", folder);
		BookMarkActivity screen = openFavourites();
		// The top level starts as Breads, Sourdough starter guide, Bagels. Row 1 is the sourdough
		// bookmark, and drop-list row 1 files it in Breads, so it leaves the top-level rows and
		// joins Rye loaves in the folder.
		longPress(screen, 1);
		screen.findViewById(R.id.bookmark_edit_btn).performClick();
		Dialog dialog = dialog();
		dialog.findViewById(R.id.dialog_withdroplist_droplist).performClick();
		pick(screen, 1);
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals(List.of("Breads", "Bagels"), rows(screen));
		assertEquals(List.of("Rye loaves", "Sourdough starter guide"), stored(folder));

		// Renamed inside the folder, it lands at the top level (the dialog starts on no folder).
		tap(screen, 0);
		// Folder row 0 opens the folder screen, where row 1 is the moved bookmark.
		SecBookMarkActivity folderScreen = Robolectric.buildActivity(SecBookMarkActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		longPress(folderScreen, 1);
		folderScreen.findViewById(R.id.bookmark_edit_btn).performClick();
		dialog = dialog();
		type(dialog, R.id.dialog_withdroplist_edittext1, "Sourdough guide");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals(List.of("Rye loaves"), rows(folderScreen));
		// Only the name changed in the dialog, yet the entry moves to folder -1 and lands after
		// Bagels.
		assertEquals(List.of("Bagels", "Sourdough guide"), stored(-1));
	}

	@Test
	public void bookmarkWithoutNameOrUrlIsRefused() {
		// Each missing field gets its own toast, and nothing is stored.
		BookMarkActivity screen = openFavourites();
		screen.findViewById(R.id.bookmark_add_mark).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.dialog_withdroplist_edittext2, "news.example");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals("Please enter a name", toast());

		screen.findViewById(R.id.bookmark_add_mark).performClick();
		dialog = dialog();
		type(dialog, R.id.dialog_withdroplist_edittext1, "News");
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals("Please enter a URL", toast());
		assertEquals(List.of(), stored(-1));
	}

	@Test
	public void deleteCheckedEntriesAfterThePrompt() {
		addFolder("Music");
		addBookMark("News", "http://news.example", -1);
		addBookMark("Weather", "http://weather.example", -1);
		BookMarkActivity screen = openFavourites();
		// Row 1 is News, after the Music folder. Only the checked row is deleted, once the
		// prompt's second button confirms.
		longPress(screen, 1);
		screen.findViewById(R.id.bookmark_delete_btn).performClick();
		Dialog dialog = dialog();
		assertEquals("Delete the selected items?", text(dialog, R.id.dialog_withtitle_content1));
		dialog.findViewById(R.id.dialog_withtitle_btn2).performClick();
		assertEquals("Deleted", toast());
		assertEquals(List.of("Music", "Weather"), rows(screen));
	}

	@Test
	public void tapBookmarkLoadsItInTheBrowser() {
		addBookMark("News", "http://news.example", -1);
		BookMarkActivity screen = openFavourites();
		tap(screen, 0);
		// Opening a bookmark finishes the favourites screen and loads its URL into main's browser,
		// which then shows.
		assertTrue(screen.isFinishing());
		assertEquals("http://news.example", browserUrl());
		assertTrue(main.findViewById(R.id.main_webview).isShown());
	}

	@Test
	public void tapFolderOpensItsScreenWhereBookmarksAreAddedAndOpened() {
		int folder = addFolder("Music");
		addBookMark("Radio", "http://radio.example", folder);
		BookMarkActivity screen = openFavourites();
		tap(screen, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// Folder screens are built from the Intent the tap recorded, the same way as the
		// favourites screen.
		SecBookMarkActivity folderScreen = Robolectric.buildActivity(SecBookMarkActivity.class, intent).setup().get();
		assertEquals("Music", ((TextView) folderScreen.findViewById(R.id.bookmark_title)).getText().toString());
		assertEquals(List.of("Radio"), rows(folderScreen));

		// Add one here, filing it in this folder (drop list row 1).
		folderScreen.findViewById(R.id.bookmark_add_mark).performClick();
		Dialog dialog = dialog();
		type(dialog, R.id.dialog_withdroplist_edittext1, "Songs");
		type(dialog, R.id.dialog_withdroplist_edittext2, "songs.example");
		dialog.findViewById(R.id.dialog_withdroplist_droplist).performClick();
		// Row 1 of the drop list is the first folder, Music, which the dialog then shows as its
		// centre text.
		pick(folderScreen, 1);
		assertEquals("Music", text(dialog, R.id.dialog_withdroplist_text_center));
		dialog.findViewById(R.id.dialog_withdroplist_btn2).performClick();
		assertEquals(List.of("Radio", "Songs"), rows(folderScreen));

		// Opening one leaves both bookmark screens for the browser.
		tap(folderScreen, 1);
		assertTrue(folderScreen.isFinishing());
		Intent back = shadowOf(folderScreen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the existing MainActivity and drops both bookmark screens above
		// it. The URL is read from that same instance.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("http://songs.example", browserUrl());
	}

	@Test
	public void longPressEntersEditModeWhereTheSelectMenuChecksAllOrNone() {
		addFolder("Music");
		addBookMark("News", "http://news.example", -1);
		addBookMark("Weather", "http://weather.example", -1);
		BookMarkActivity screen = openFavourites();
		longPress(screen, 1);
		TextView count = screen.findViewById(R.id.bookmark_select_count);
		assertTrue(screen.findViewById(R.id.bookmark_edit_list).isShown());
		assertTrue(screen.findViewById(R.id.bookmark_title_edit).isShown());
		// Entering edit mode checks the long-pressed row, so the count reads one.
		assertEquals(screen.getString(R.string.book_mark_selected) + "1", count.getText().toString());

		screen.findViewById(R.id.bookmark_select_count_layout).performClick();
		// Select-menu row 0 checks all three rows, including the folder.
		pick(screen, 0);
		assertEquals(screen.getString(R.string.book_mark_selected) + "3", count.getText().toString());

		screen.findViewById(R.id.bookmark_select_count_layout).performClick();
		// Row 1 unchecks everything, which also ends edit mode.
		pick(screen, 1);
		assertTrue(screen.findViewById(R.id.bookmark_normal_list).isShown());
		assertFalse(screen.findViewById(R.id.bookmark_edit_list).isShown());
	}

	@Test
	public void dragReordersAndDropOntoAFolderMovesThereBothKeptAfterReopening() throws InterruptedException {
		int folder = addFolder("Music");
		addBookMark("A", "http://a.example", -1);
		addBookMark("B", "http://b.example", -1);
		addBookMark("C", "http://c.example", -1);
		BookMarkActivity screen = openFavourites();
		longPress(screen, 1);
		// Edit rows start as Music, A, B, C. Moving C from 3 to 1 gives Music, C, A, B. The
		// top-level order is saved on another thread, hence the polling.
		drag(screen, 3, 1);
		assertEquals(List.of("Music", "C", "A", "B"), rows(screen, R.id.bookmark_edit_list));
		assertEquals(List.of("C", "A", "B"), storedOnceSaved(-1, List.of("C", "A", "B")));

		// Row 3 is now B, dropped on row 0, the folder, so it leaves the list and becomes the
		// folder's only entry.
		drag(screen, 3, 0);
		assertEquals(List.of("Music", "C", "A"), rows(screen, R.id.bookmark_edit_list));
		assertEquals(List.of("B"), storedOnceSaved(folder, List.of("B")));

		screen.finish();
		// A fresh favourites screen reads from the store, which shows both changes outlived the
		// first screen.
		assertEquals(List.of("Music", "C", "A"), rows(openFavourites()));
	}

	/** Leaving the screen in edit mode and coming back keeps the edit list under the edit title. */
	@Test
	public void editModeOutlastsLeavingTheScreenAndComingBack() {
		addBookMark("News", "http://news.example", -1);
		ActivityController<BookMarkActivity> controller = favourites();
		BookMarkActivity screen = controller.get();
		longPress(screen, 0);
		// pause and resume stand in for leaving the screen and coming back.
		controller.pause().resume();
		assertTrue(screen.findViewById(R.id.bookmark_title_edit).isShown());
		assertTrue(screen.findViewById(R.id.bookmark_edit_list).isShown());
		assertFalse(screen.findViewById(R.id.bookmark_normal_list).isShown());

		// Done leaves edit mode, and so does the list shown on the next return.
		screen.findViewById(R.id.bookmark_config_select).performClick();
		controller.pause().resume();
		assertTrue(screen.findViewById(R.id.bookmark_normal_list).isShown());
	}

	/** A popup whose window is refused (its token not valid yet) is not left showing; a later show adds it. */
	@Test
	public void popupRefusedByTheWindowManagerShowsOnTheNextTry() {
		WindowManager windows = (WindowManager) main.getSystemService(Context.WINDOW_SERVICE);
		// A one-element array serves as a counter the lambda can change. Only the first addView
		// throws; every later call is forwarded to the real manager.
		int[] adds = {0};
		Object refusesFirst = Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
			if (method.getName().equals("addView") && adds[0]++ == 0) {
				throw new WindowManager.BadTokenException("token not valid yet");
			}
			return method.invoke(windows, args);
		});
		// The wrapped context hands out the refusing proxy as its window manager, and the popup
		// reaches it through its content view.
		UUPopupWindow popup = new UUPopupWindow(new TextView(new ContextWrapper(main) {
			@Override
			public Object getSystemService(String name) {
				return Context.WINDOW_SERVICE.equals(name) ? refusesFirst : super.getSystemService(name);
			}
		}));
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		View anchor = main.findViewById(R.id.main_webview);
		popup.showAsDropDown(anchor);
		// The refused show must leave the popup not showing, and the second show goes through to
		// the real manager.
		assertFalse(popup.isShowing());
		popup.showAsDropDown(anchor);
		assertTrue(popup.isShowing());
		popup.dismiss();
		assertFalse(popup.isShowing());
	}

	/** ui's popups set no exit animation; dismissing them must still take them off the screen. */
	@Test
	public void popupWithoutExitAnimationClosesAtOnce() {
		UUPopupWindow popup = new UUPopupWindow(new TextView(main));
		// Shown at 0,0 over the browser view. isShowing must turn false right after dismiss, with
		// no looper idle in between.
		popup.showAtLocation((View) main.findViewById(R.id.main_webview), 0, 0, 0);
		assertTrue(popup.isShowing());
		popup.dismiss();
		assertFalse(popup.isShowing());
	}
}
