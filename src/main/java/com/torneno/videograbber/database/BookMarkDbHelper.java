/*
 * Creates and versions the SQLite database book_mark_db, which holds the book_mark,
 * book_mark_folder and history tables that BookMarkDao and others read.
 */
package com.torneno.videograbber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class BookMarkDbHelper extends SQLiteOpenHelper {

	private Context context;

	public BookMarkDbHelper(Context context) {
		// This is version 4, so SQLiteOpenHelper calls onUpgrade on first open when the stored
		// database has a lower version.
		super(context, "book_mark_db", null, 4);
		this.context = context;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {



		// book_mark refers to its folder only through the plain book_folder_id integer, with no
		// foreign key declared.
		StringBuffer createBookMarkSql = new StringBuffer();
		createBookMarkSql.append("CREATE TABLE IF NOT EXISTS book_mark ");
		createBookMarkSql.append(" ( ");
		createBookMarkSql.append(" _id  integer primary key autoincrement,");
		createBookMarkSql.append("name text ,");
		createBookMarkSql.append("icon text ,");
		createBookMarkSql.append("book_folder_id integer ,");
		createBookMarkSql.append("book_index integer ,");
		createBookMarkSql.append("url text )");
		db.execSQL(createBookMarkSql.toString());
		StringBuffer createFolderSql = new StringBuffer();
		createFolderSql.append("CREATE TABLE IF NOT EXISTS book_mark_folder");
		createFolderSql.append("(");
		createFolderSql.append("_id  integer primary key autoincrement,");
		createFolderSql.append("name text )");
		db.execSQL(createFolderSql.toString());

		StringBuffer createHistory = new StringBuffer();
		createHistory.append("CREATE TABLE IF NOT EXISTS history");
		createHistory.append("(");
		createHistory.append("_id  integer primary key autoincrement,");
		createHistory.append("name text, time text ,");
		createHistory.append("url text )");
		db.execSQL(createHistory.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer sql = new StringBuffer();
		// An upgrade drops all three tables and rebuilds them through onCreate, so every stored
		// bookmark, folder and history row is discarded; oldVersion and newVersion are not
		// consulted.
		db.execSQL(new StringBuffer().append("drop table book_mark").toString());
		db.execSQL(new StringBuffer().append("drop table book_mark_folder").toString());
		db.execSQL(new StringBuffer().append("drop table history").toString());
		onCreate(db);
	}
}
