/*
 * Keeps a mapping from a remote icon URL to the local file path of the stored icon, in
 * url_icon_table of the VideoDbHelper database. insertIcon calls findIconPath first and stores
 * nothing when the URL already has a path, so the first path kept for a URL stays until
 * deleteIconByUrl removes it. None of these methods takes a lock, and each opens its own database.
 */
package com.torneno.videograbber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torneno.videograbber.util.DebugLog;

public final class IconDao {

	public static void deleteIconByPath(Context context, String path) {
		if (context != null) {
			VideoDbHelper videoDbHelper = new VideoDbHelper(
					context);
			SQLiteDatabase db = videoDbHelper.getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("delete from url_icon_table where path = ?");
			// There is no try or finally here, so an exception from the delete reaches the caller.
			db.execSQL(sql.toString(), new Object[] { path });
			closeQuietly(db);
		}
	}

	public static void insertIcon(Context context, String localPath, String url) {

		SQLiteDatabase db = null;
		if (context == null)
			return;

		String storedPath = findIconPath(context, url);
		// Any stored path blocks the insert, while a null result, including one caused by a lookup
		// error, lets the insert go ahead.
		if (storedPath != null) {
			return;
		}
		try {
			VideoDbHelper videoDbHelper = new VideoDbHelper(
					context);

			db = videoDbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("path", localPath);
			values.put("url", url);
			db.insert("url_icon_table", null, values);
			DebugLog.logError("图片insert--url:" + url);
			DebugLog.logError("图片insert--localPath:" + localPath);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(db);
		}
	}

	private static void closeQuietly(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	public static void deleteIconByUrl(Context context, String url) {
		if (context != null) {
			VideoDbHelper videoDbHelper = new VideoDbHelper(
					context);
			SQLiteDatabase db = videoDbHelper.getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append("delete from url_icon_table where url = ?");
			db.execSQL(sql.toString(), new Object[] { url });
			closeQuietly(db);
		}
	}

	public static String findIconPath(Context context, String url) {
		String path = null;
		if (context == null)
			return path;

		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			VideoDbHelper videoDbHelper = new VideoDbHelper(
					context);
			db = videoDbHelper.getWritableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append(" select path from url_icon_table where url = ?");
			DebugLog.logError("查找图片地址:" + sql.toString());
			cursor = db.rawQuery(sql.toString(), new String[] { url });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				path = cursor.getString(0);
			}
			// The finally block still runs before this return and closes the cursor and database;
			// if closing throws, its own return hands back the same path.
			return path;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				closeQuietly(db);
			} catch (Exception e) {
				return path;
			}
		}

		return path;
	}

}
