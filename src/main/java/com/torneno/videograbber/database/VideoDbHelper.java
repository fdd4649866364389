/*
 * Creates and versions the SQLite database named video. It holds the downloading table that
 * DownloadDao uses, the url_icon_table that IconDao uses, and support_website_table.
 */
package com.torneno.videograbber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class VideoDbHelper extends SQLiteOpenHelper {

	public VideoDbHelper(Context context) {
		// This is version 3; opening a database stored with a lower version triggers onUpgrade.
		super(context, "video", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {

		StringBuffer createDownLoading = new StringBuffer();
		createDownLoading.append("CREATE TABLE IF NOT EXISTS downloading");
		createDownLoading.append("(");
		createDownLoading.append("_id  integer primary key autoincrement,");
		createDownLoading.append("down_file_size integer , ");
		createDownLoading.append("download_time text , ");
		createDownLoading.append("duration integer ,");
		createDownLoading.append("erressage text ,");
		createDownLoading.append("erritle text ,");
		createDownLoading.append("file_size integer ,");
		createDownLoading.append("formatImage text ,");
		createDownLoading.append("has_finished integer ,");
		createDownLoading.append("image_url text ,");
		createDownLoading.append("local_path text ,");
		createDownLoading.append("title text , ");
		createDownLoading.append("status text ,");
		createDownLoading.append("original_url text ,");
		createDownLoading.append("url");
		createDownLoading.append(" text )");

		db.execSQL(createDownLoading.toString());
		StringBuffer createIconTable = new StringBuffer();
		createIconTable.append("CREATE TABLE IF NOT EXISTS url_icon_table");
		createIconTable.append("(");
		createIconTable.append("_ID  integer primary key autoincrement,");
		createIconTable.append("path text ,");
		// url is unique, so the database rejects a second row for the same URL even without
		// IconDao's lookup beforehand.
		createIconTable.append("url text unique )");

		db.execSQL(createIconTable.toString());
		StringBuffer createWeb = new StringBuffer();
		createWeb.append("CREATE TABLE IF NOT EXISTS support_website_table");
		createWeb.append("(");
		createWeb.append("_id  integer primary key autoincrement,");
		createWeb.append("icon_uri text ,");
		createWeb.append("icon_local_path text ,");
		createWeb.append("title text ,");
		createWeb.append("uri text ,");
		createWeb.append("type text )");

		db.execSQL(createWeb.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this check
		// holds whenever the method runs.
		if (oldVersion < newVersion) {
			// Only downloading is dropped. onCreate's IF NOT EXISTS statements then leave
			// url_icon_table and support_website_table with their rows and existing columns, while
			// downloading comes back empty.
			db.execSQL(new StringBuffer().append("drop table downloading")
					.toString());
			onCreate(db);
		}
	}

}
