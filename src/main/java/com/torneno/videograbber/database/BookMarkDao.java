/*
 * Reads and writes bookmark folders and bookmarks in the tables BookMarkDbHelper creates. Methods
 * that take a Context open a database through a new helper and close it before returning.
 * moveToFolder and updateIndex instead use a database the caller passes and leave it open. Adding
 * or moving a bookmark places it after the highest book_index in its target folder, as
 * maxBookIndex finds it. Every synchronized block here locks the interned "" literal, so these
 * blocks exclude each other and any other block in the process that locks the same literal.
 */
package com.torneno.videograbber.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BookMarkDao {

	/**
	 * 获取最大序号
	 */
	private static int maxBookIndex(SQLiteDatabase db, BookMark bm)
	{
		int maxBookIndex = 0;
		StringBuffer sql = new StringBuffer();
		// The query is limited to bm's folder id, so each folder numbers its bookmarks separately;
		// for a folder holding indexes 1, 2 and 5 the result is 5.
		sql.append("select max(book_index) from book_mark where book_folder_id = ").append(bm.getFolderId());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		cursor.moveToFirst();
		maxBookIndex = cursor.getInt(0);
		cursor.close();
		return maxBookIndex;
	}

	/**
	 * 获取文件夹列表
	 */
	public static List getFolders(Context context)
	{
		List folders = new ArrayList();
		BookMarkDbHelper dbHelper = new BookMarkDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("select _id , name from book_mark_folder");
		Cursor cursor = db.rawQuery(sql.toString(), null);
		// An empty folder table skips the loop, and the method returns an empty list.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				BookMarkFolder bmf = new BookMarkFolder();
				bmf.setName(cursor.getString(1));
				bmf.setId(cursor.getInt(0));
				folders.add(bmf);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return folders;
	}

	/**
	 * 查询一个文件夹的全部书签
	 */
	public static Map getBookMarks(int folderId, Context context)
	{
		Map map = new HashMap();
		synchronized ("") {
			BookMarkDbHelper dbHelper = new BookMarkDbHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			StringBuffer sql = new StringBuffer();
			sql.append(" select icon , book_index , name , url , _id , book_folder_id from book_mark where book_folder_id = ").append(folderId);
			Cursor cursor = db.rawQuery(sql.toString(), null);
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					BookMark bm = new BookMark();
					bm.setIcon(cursor.getString(0));
					bm.setIndex(cursor.getInt(1));
					bm.setName(cursor.getString(2));
					bm.setUrl(cursor.getString(3));
					bm.setId(cursor.getInt(4));
					bm.setFolderId(cursor.getInt(5));
					// Bookmarks are keyed by getKey(); when two rows have equal keys, the map
					// keeps only the one read last.
					map.put(bm.getKey(), bm);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return map;
	}

	/**
	 * 添加书签
	 */
	public static void addBookMark(BookMark bm, Context context)
	{
		synchronized ("") {
			BookMarkDbHelper dbHelper = new BookMarkDbHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The maximum is read inside the lock, just before the insert, so concurrent adds
			// through this class cannot compute the same next index; bm's own index is not used.
			int maxBookIndex = maxBookIndex(db, bm);
			ContentValues values = new ContentValues();
			values.put("name", bm.getName());
			values.put("book_index", maxBookIndex + 1);
			values.put("url", bm.getUrl());
			values.put("book_folder_id", bm.getFolderId());
			db.insert("book_mark", null, values);
			db.close();
		}
	}

	/**
	 * 移动书签
	 */
	public static void moveToFolder(BookMark bm, SQLiteDatabase db)
	{
		synchronized ("") {
			// bm must already carry the target folder id: the maximum is read for that folder and
			// the bookmark goes to its end, for example index 6 when the folder's highest is 5.
			int maxBookIndex = maxBookIndex(db, bm);
			ContentValues values = new ContentValues();
			values.put("book_folder_id", bm.getFolderId());
			values.put("book_index", maxBookIndex + 1);
			db.update("book_mark", values, "_id = ?", new String[] { String.valueOf(bm.getId()) });
		}
	}

	/**
	 * 更新书签序号
	 */
	public static void updateIndex(BookMark bm, SQLiteDatabase db, int index)
	{
		synchronized ("") {
			ContentValues values = new ContentValues();
			values.put("book_index", index);
			// Only the row with bm's id changes, and other bookmarks keep their indexes, so
			// keeping a folder's order free of gaps or duplicates is left to the caller.
			db.update("book_mark", values, "_id = ?", new String[] { String.valueOf(bm.getId()) });
		}
	}

	public static boolean hasUrl(Context context, String url)
	{
		// A null context, a null url or an all-blank url returns false without opening the
		// database.
		if ((context == null) || (url == null) || (url.trim().equals("")))
			return false;
		BookMarkDbHelper dbHelper = new BookMarkDbHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append(" select _id from book_mark where url = ?");
		// The url is bound as a parameter and must match a stored url exactly.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { url });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count > 0;
	}
}
