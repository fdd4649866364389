/*
 * Adds a bookmark folder from the name typed in a dialog. An empty or null name only shows a
 * toast. Otherwise a book_mark_folder row holding just the name is inserted, the wrapped listener
 * is told, and then a success toast is shown.
 */
package com.torneno.videograbber.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import apt.free.video.download.R;

import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDbHelper;

final class AddFolderCallback implements NameEnteredListener{

	private final Context context;
	private final NameEnteredListener callback;
	
	AddFolderCallback(Context context, NameEnteredListener callback){
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final void onNameEntered(String s) {
		if(s == null || s.equals("")){
			CustomToast.showMessage(context, R.string.bookmark_fold_add_empty);
			return;
		}else{
			BookMarkFolder folder = new BookMarkFolder();
			folder.setName(s);
			// A string literal is interned, so this lock object is shared with every other
			// synchronized("") block, including the folder-edit and bookmark-edit writes.
			synchronized ("") {
				SQLiteDatabase db = new BookMarkDbHelper(context).getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("name", folder.getName());
				db.insert("book_mark_folder", null, values);
				db.close();
			}
			
			if(callback != null) {
				callback.onNameEntered(s);
			}
			CustomToast.showMessage(context, R.string.bookmark_fold_add_success);
		}
	}
}
