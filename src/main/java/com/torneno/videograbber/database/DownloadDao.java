/*
 * Stores and queries video download records in the downloading table of the database VideoDbHelper
 * creates, using original_url as the key for lookups, updates and deletes. Each call builds a new
 * VideoDbHelper, opens its own database and closes it through closeQuietly in a finally block.
 * Apart from closeQuietly, every method does its database work inside synchronized ("db_lock").
 * That interned literal is one lock object for the whole process, and because Java monitors are
 * reentrant, insertDownload and updateUrls can call findByUrl while already holding it. Errors are
 * caught and leave default results such as false, 0 or an empty list.
 */
package com.torneno.videograbber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.util.DebugLog;

import java.util.LinkedList;
import java.util.List;

public final class DownloadDao {

	/**
	 * 根据当前的状态取得不同的下载完成与未完成列表
	 * @param context
	 * @param finished
	 *            0未完成 1完成
	 */
	public static List queryByFinished(Context context, int finished) {

		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			List items = null;
			// A null context returns null rather than an empty list; past this check the caller
			// always gets a list, which is empty when no rows match or the query fails.
			if (context == null) {
				return items;

			}
			items = new LinkedList();
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getReadableDatabase();
				StringBuffer sql = new StringBuffer();
				sql.append(" select down_file_size ");
				sql.append(" , download_time ");
				sql.append(" , duration ");
				sql.append(" , erressage ");
				sql.append(" , erritle ");
				sql.append(" , file_size ");
				sql.append(" , formatImage ");
				sql.append(" , has_finished ");
				sql.append(" , image_url ");
				sql.append(" , local_path ");
				sql.append(" , title ");
				sql.append(" , url ");
				sql.append(" , original_url ");
				// image_url is selected twice, at positions 8 and 13, so the thumbnail URL and the
				// image URL set below both get the same stored value.
				sql.append(" , image_url ");
				sql.append(" from downloading where has_finished");
				sql.append(" = ").append(finished);
				Cursor cursor = db.rawQuery(sql.toString(), null);
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						DownloadItem downloadItem = new DownloadItem();
						downloadItem.setDownFileSize(cursor.getInt(0));
						downloadItem.setDownloadTime(cursor.getString(1));
						downloadItem.setDuration(cursor.getString(2));
						downloadItem.setErrorMessage(cursor.getString(3));
						downloadItem.setErrorTitle(cursor.getString(4));
						downloadItem.setFileSize(cursor.getLong(5));
						downloadItem.setFormatImage(cursor.getString(6));
						// Position 7, has_finished, is not copied, since the where clause already
						// fixes it to the requested value.
						downloadItem.setThumbnailUrl(cursor.getString(8));
						downloadItem.setLocalPath(cursor.getString(9));
						downloadItem.setTitle(cursor.getString(10));
						downloadItem.setUrl(cursor.getString(11));
						downloadItem.setOriginalUrl(cursor.getString(12));
						downloadItem.setImageUrl(cursor.getString(13));
						items.add(downloadItem);
					} while (cursor.moveToNext());
				}

				cursor.close();
			} catch (Exception e) {
				Log.e("==", "获取下载数据库失败 " + e.getMessage());
			} finally {
				closeQuietly(db);
			}
			return items;
		}

	}

	/**
	 * Skips null, so finally blocks can call it when the helper failed before db was assigned.
	 */
	private static void closeQuietly(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}

	}

	/**
	 * 插入一条数据
	 */
	public static boolean insertDownload(Context context, DownloadItem downloadItem) {

		SQLiteDatabase db = null;
		boolean result = false;
		if (context == null) {
			return result;
		}
		synchronized ("db_lock") {
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getWritableDatabase();
				ContentValues values = new ContentValues(2);

				values.put("down_file_size", downloadItem.getDownFileSize());
				values.put("download_time", downloadItem.getDownloadTime());
				values.put("duration", downloadItem.getDuration());
				values.put("erressage", downloadItem.getErrorMessage());
				values.put("erritle", downloadItem.getErrorTitle());
				values.put("file_size", downloadItem.getFileSize());
				values.put("formatImage", downloadItem.getFormatImage());
				// Every new record starts unfinished; updateProgress later changes has_finished.
				values.put("has_finished", 0);
				values.put("image_url", downloadItem.getImageUrl());
				values.put("local_path", downloadItem.getLocalPath());
				values.put("title", downloadItem.getTitle());
				values.put("url", downloadItem.getUrl());
				String originalUrl = downloadItem.getOriginalUrl();

				if (originalUrl.contains("apt-https://www.youtube.com/")) {
					originalUrl = originalUrl.replace("apt-https://www",
							"http://m");
				}

				if (originalUrl.contains("&feature=youtube_gdata")
						&& originalUrl.contains("&feature=youtube_gdata")) {
					originalUrl = originalUrl.replace("&feature=youtube_gdata",
							"");
				}

				// The item takes the key that is stored, so the duplicate check, which runs under the
				// lock, and later updates and deletes all match its row.
				downloadItem.setOriginalUrl(originalUrl);
				// findByUrl opens a second connection while db is still open. An existing row with
				// the normalized key makes the insert return false, and the item keeps the
				// normalized key even then.
				DownloadItem item = findByUrl(context, originalUrl);
				if (item != null) {

					return result;
				}
				values.put("original_url", originalUrl);
				DebugLog.logError("数据库insert---OriginalUrl" + originalUrl);
				// The insert's return value is not checked, so result becomes true whenever no
				// exception is thrown.
				db.insert("downloading", null, values);
				result = true;
			} catch (Exception e) {

			} finally {
				closeQuietly(db);
			}
		}

		return result;
	}

	public static boolean deleteByUrl(Context context, String url) {
		boolean result = false;
		DebugLog.logInfo("删除 lib " + url);
		// url must be the stored, normalized original URL; only exact matches are deleted, and
		// every matching row is removed.
		if ((context == null) || (url == null) || (url.trim().equals(""))) {
			return result;
		}
		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getWritableDatabase();

				StringBuffer sql = new StringBuffer();
				sql.append("delete from downloading where original_url = ?");

				db.execSQL(sql.toString(), new Object[] { url });
			} catch (Exception e) {
			} finally {
				closeQuietly(db);
			}
			// Reported as done even when the delete itself failed.
			result = true;
		}
		return result;
	}

	public static int getDownFileSize(Context context, String url) {

		int fileSize = 0;
		if (context == null) {
			return fileSize;
		}

		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getReadableDatabase();
				StringBuffer sql = new StringBuffer();
				sql.append(" select down_file_size");
				sql.append(" from downloading where original_url = ?");

				Cursor cursor = db.rawQuery(sql.toString(), new String[] { url });

				// The result is 0 when no row matches, the context is null or an error occurs;
				// when several rows match, the first one is used.
				if ((cursor != null) && (cursor.getCount() > 0)) {
					cursor.moveToFirst();

					fileSize = cursor.getInt(0);
				}

				cursor.close();
			} catch (Exception e) {

			} finally {
				closeQuietly(db);
			}
			return fileSize;
		}
	}

	public static void updateProgress(Context context, DownloadItem item) {
		if (context == null)
			return;
		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();
				// Setting has_finished to 1 moves the record from the results of
				// queryByFinished(0) to those of queryByFinished(1).
				values.put("has_finished", item.getHasFinished());
				// status is written here, but it is not among the columns queryByFinished reads
				// back.
				values.put("status", item.getStatus());
				values.put("file_size", item.getFileSize());
				values.put("down_file_size", item.getDownFileSize());
				DebugLog.logError("更新-----------下载长度:" + item.getDownFileSize());
				values.put("download_time", item.getDownloadTime());

				// The row is matched on the item's original URL, so the item must hold the
				// normalized key insertDownload stored; with no match, nothing changes and nothing
				// is reported.
				db.update("downloading", values,
						"original_url = ?",
						new String[] { item.getOriginalUrl() });
			} catch (Exception e) {
			} finally {
				closeQuietly(db);
			}
		}
	}

	private static DownloadItem findByUrl(Context context, String url) {
		// Returns an item with only its id set, used as an existence check; it is null when the
		// context is null, no row matches or the query fails.
		DownloadItem item = null;
		if (context != null) {
			synchronized ("db_lock") {
				SQLiteDatabase db = null;
				try {
					VideoDbHelper videoDbHelper = new VideoDbHelper(
							context);
					db = videoDbHelper.getReadableDatabase();
					StringBuffer sql = new StringBuffer();
					sql.append(" select _id");
					sql.append(" from downloading where original_url = ?");

					Cursor cursor = db.rawQuery(sql.toString(),
							new String[] { url });

					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();

						item = new DownloadItem();
						item.setId(cursor.getInt(0));
					}

					cursor.close();
				} catch (Exception e) {
				} finally {
					closeQuietly(db);
				}
			}
		}
		return item;
	}

	public static void updateTitleAndPath(Context context, DownloadItem item) {
		if (context == null)
			return;
		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			try {
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getWritableDatabase();

				ContentValues values = new ContentValues();
				// Only title and local_path change, and every row sharing the item's original URL
				// receives them.
				values.put("title", item.getTitle());
				values.put("local_path", item.getLocalPath());

				db.update("downloading", values,
						"original_url = ?",
						new String[] { item.getOriginalUrl() });
			} catch (Exception e) {
			} finally {
				closeQuietly(db);
			}
		}
	}

	/**
	 * Replaces url, title, local_path and image_url. A missing row is only logged, and the update then
	 * changes nothing.
	 */
	public static void updateUrls(Context context, DownloadItem item) {
		if (context == null)
			return;

		synchronized ("db_lock") {
			SQLiteDatabase db = null;
			try {
				DebugLog.logError("数据库update---OriginalUrl" + item.getOriginalUrl());
				VideoDbHelper videoDbHelper = new VideoDbHelper(
						context);
				db = videoDbHelper.getWritableDatabase();
				// findByUrl reenters the lock this thread already holds and opens its own
				// connection alongside db.
				DownloadItem downloadItem = findByUrl(context, item.getOriginalUrl());

				if (downloadItem == null) {
					DebugLog.logError("数据库update不存在---" + item.getOriginalUrl());
				}

				ContentValues values = new ContentValues();
				values.put("url", item.getUrl());
				values.put("title", item.getTitle());
				values.put("local_path", item.getLocalPath());
				values.put("image_url", item.getImageUrl());

				db.update("downloading", values,
						"original_url = ?",
						new String[] { item.getOriginalUrl() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(db);
			}
		}
	}
}
