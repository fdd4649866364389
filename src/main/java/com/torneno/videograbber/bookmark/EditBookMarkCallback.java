package com.torneno.videograbber.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.database.BookMarkDbHelper;

import java.util.List;

final class EditBookMarkCallback implements BookMarkInputListener{

	private final BookMarkInputListener callback;
	private final Context context;
	private final BookMark bookMark;
	private final List folders;
	
	EditBookMarkCallback(BookMarkInputListener callback, Context context, BookMark bookMark, List folders){
		this.callback = callback;
		this.context = context;
		this.bookMark = bookMark;
		this.folders = folders;
	}

	@Override
	public final void onCancel(String name, String url, int position){
		if(callback != null)callback.onCancel(name, url, position);
	}
	
	@Override
	public final void onConfirm(String name, String url, int position){
		if(name == null || name.equals("")){
			CustomToast.showMessage(context, R.string.bookmark_add_name_empty);
			return;
		}
		
		if(url == null || url.equals("")){
			CustomToast.showMessage(context, R.string.bookmark_add_url_empty);
			return;
		}
		
		BookMark bookMarkNew = new BookMark();
		bookMarkNew.setId(bookMark.getId());
		bookMarkNew.setName(name);
		// Same prefix rule as when adding, so the next edit dialog can strip "http://" again.
		if(BookMarkDialogs.isHttpUrl(url.toString())){
			bookMarkNew.setUrl(url.toString());
		}else{
			bookMarkNew.setUrl("http://" + url);
		}
		// Position 0 means the default entry and gives id -1. Position p>0 means folders.get(p-1),
		// since folders was used to build items 1..n.
		bookMarkNew.setFolderId(position==0?-1:((BookMarkFolder)folders.get(position-1)).getId());
		// The interned "" literal is the same lock the folder callbacks use, so these writes and
		// theirs never run at the same time.
		synchronized ("") {
			SQLiteDatabase db = new BookMarkDbHelper(context).getWritableDatabase();
			// Into another folder, the bookmark takes that folder's next index, as a drag does.
			if (bookMarkNew.getFolderId() != bookMark.getFolderId()) {
				BookMarkDao.moveToFolder(bookMarkNew, db);
			}
			ContentValues values = new ContentValues();
			values.put("name", bookMarkNew.getName());
			values.put("url", bookMarkNew.getUrl());
			values.put("book_folder_id", Integer.valueOf(bookMarkNew.getFolderId()));
			db.update("book_mark", values, "_id = ?",
					new String[]{String.valueOf(bookMarkNew.getId())});
			db.close();
		}
		if(callback != null)callback.onConfirm(name, url, position);
	}
}
