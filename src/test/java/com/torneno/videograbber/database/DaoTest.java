/*
 * Tests the three database helpers against Robolectric's application context. DownloadDao keeps
 * one row per page, or per direct URL when there is no page. BookMarkDao lists bookmarks per
 * folder in index order, and IconDao maps a cover URL to a saved picture file. Each test writes
 * through a DAO and reads back through that DAO's own queries, so the asserts check the key a row
 * is stored under as well as its values.
 */
package com.torneno.videograbber.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds an item identified by its page: the empty direct URL leaves the page as the key, and
	 * the cover URL is the one the icon test deletes by.
	 */
	private static DownloadItem pageItem(String page) {
		DownloadItem item = new DownloadItem();
		item.setVideoUrl(page);
		item.setUrl("");
		item.setTitle("clip");
		item.setPath("/v/");
		item.setPicUrl("http://pic/1.jpg");
		return item;
	}

	@Test
	public void downloadRowIsStoredUpdatedFinishedAndDeletedByItsPage() {
		String page = "http://m.youtube.com/watch?v=1";
		assertTrue(DownloadDao.insertDownload(ctx, pageItem(page)));
		// A second insert for the same page returns false, so a page is queued only once.
		assertFalse(DownloadDao.insertDownload(ctx, pageItem(page)));

		DownloadItem parsed = pageItem(page);
		parsed.setMediaUrl("http://cdn/1.mp4");
		parsed.setLocalPath("/v/clip.mp4");
		// Writes the media URL and local file, found after parsing, into the row already stored
		// for this page.
		DownloadDao.updateUrls(ctx, parsed);
		List queued = DownloadDao.queryByFinished(ctx, 0);
		DownloadItem row = (DownloadItem) queued.get(0);
		assertEquals(1, queued.size());
		assertEquals(parsed, row);
		assertEquals("http://cdn/1.mp4", row.getUrl());
		assertEquals("/v/clip.mp4", row.getFilePath());
		assertEquals("http://pic/1.jpg", row.getCoverUrl());

		row.setTotalSize(500);
		row.setDownloadedSize(500);
		row.setFinished(1);
		row.setDate("01/02/2024 10:00");
		// With finished set to 1, the row leaves the unfinished query and shows up in the finished
		// one, and a lookup by page returns the 500 bytes downloaded.
		DownloadDao.updateProgress(ctx, row);
		assertEquals(500, DownloadDao.getDownFileSize(ctx, page));
		assertTrue(DownloadDao.queryByFinished(ctx, 0).isEmpty());
		DownloadItem done = (DownloadItem) DownloadDao.queryByFinished(ctx, 1).get(0);
		assertEquals(500, done.getTotalSize());
		assertEquals("01/02/2024 10:00", done.getTime());

		DownloadDao.deleteByUrl(ctx, done.getSourceUrl());
		assertTrue(DownloadDao.queryByFinished(ctx, 1).isEmpty());
	}

	@Test
	public void rewrittenPageIsKeyedAsStoredForDuplicatesUpdatesAndDeletes() {
		// Both pages are forms the DAO rewrites before storing. Every later call therefore uses
		// item.getSourceUrl(), read after the insert, and not the raw string.
		for (String page : new String[] { "apt-https://www.youtube.com/watch?v=2", "http://m.youtube.com/watch?v=3&feature=youtube_gdata" }) {
			DownloadItem item = pageItem(page);
			assertTrue(DownloadDao.insertDownload(ctx, item));
			assertFalse(DownloadDao.insertDownload(ctx, pageItem(page)));
			item.setDownloadedSize(300);
			DownloadDao.updateProgress(ctx, item);
			assertEquals(300, DownloadDao.getDownFileSize(ctx, item.getSourceUrl()));
			DownloadDao.deleteByUrl(ctx, item.getSourceUrl());
			assertTrue(DownloadDao.queryByFinished(ctx, 0).isEmpty());
		}
	}

	@Test
	public void directLinkWithoutPageIsKeyedByItsUrl() {
		DownloadItem item = new DownloadItem();
		// With an empty page the direct URL becomes the key, so inserting the same item again is
		// refused.
		item.setPageUrl("");
		item.setUrl("http://host/file.mp4");
		assertTrue(DownloadDao.insertDownload(ctx, item));
		assertFalse(DownloadDao.insertDownload(ctx, item));
		assertEquals(item, DownloadDao.queryByFinished(ctx, 0).get(0));
	}

	@Test
	public void bookmarksAreListedInIndexOrderAndMoveBetweenFolders() {
		SQLiteDatabase db = new BookMarkDbHelper(ctx).getWritableDatabase();
		ContentValues folder = new ContentValues();
		folder.put("name", "news");
		db.insert("book_mark_folder", null, folder);
		db.close();
		BookMarkFolder news = (BookMarkFolder) BookMarkDao.getFolders(ctx).get(0);
		assertEquals("news", news.getName());

		for (String name : new String[] { "a", "b", "c" }) {
			BookMark bm = new BookMark();
			bm.setName(name);
			bm.setUrl("http://" + name);
			// A folder id of -1 puts the bookmark at the top level, which is the same id later
			// passed to getBookMarks.
			bm.setFolderId(-1);
			BookMarkDao.addBookMark(bm, ctx);
		}
		assertEquals("[a, b, c]", titles(BookMarkDao.getBookMarks(-1, ctx)).toString());
		assertTrue(BookMarkDao.hasUrl(ctx, "http://b"));

		Map root = BookMarkDao.getBookMarks(-1, ctx);
		db = new BookMarkDbHelper(ctx).getWritableDatabase();
		BookMark a = (BookMark) root.get(1);
		// Moving a to index 9 places it after c. Moving b into the folder then leaves [c, a] at
		// the top and [b] in news.
		BookMarkDao.updateIndex(a, db, 9);
		BookMark b = (BookMark) root.get(2);
		b.setFolderId(news.getId());
		BookMarkDao.moveToFolder(b, db);
		db.close();
		assertEquals("[c, a]", titles(BookMarkDao.getBookMarks(-1, ctx)).toString());
		assertEquals("[b]", titles(BookMarkDao.getBookMarks(news.getId(), ctx)).toString());
	}

	/**
	 * Walks the map in key order, so the list shows the order the DAO returned.
	 */
	private static List<String> titles(Map marks) {
		List<String> titles = new ArrayList<String>();
		for (Object key : marks.keySet()) {
			titles.add(((BookMark) marks.get(key)).getTitle());
		}
		return titles;
	}

	@Test
	public void iconIsStoredOncePerUrlAndDeletedWithTheCover() throws Exception {
		File cover = File.createTempFile("cover", ".jpg");
		// A second insert for the same cover URL keeps the first path, so the lookup still finds
		// the temp file.
		IconDao.insertIcon(ctx, cover.getPath(), "http://pic/1.jpg");
		IconDao.insertIcon(ctx, "/other.jpg", "http://pic/1.jpg");
		assertEquals(cover.getPath(), IconDao.findIconPath(ctx, "http://pic/1.jpg"));

		// deleteCover goes by the item's cover URL and removes both the record and the file on
		// disk.
		DisplayUtils.deleteCover(pageItem("http://page"), ctx);
		assertNull(IconDao.findIconPath(ctx, "http://pic/1.jpg"));
		assertFalse(cover.exists());
	}
}
