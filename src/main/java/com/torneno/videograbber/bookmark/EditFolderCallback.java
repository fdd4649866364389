/*
 * Renames an existing folder. A non-empty name updates the name column of the book_mark_folder row
 * with the folder's id, under the shared "" lock, and then the wrapped listener is told.
 */
package com.torneno.videograbber.bookmark;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDbHelper;

final class EditFolderCallback implements NameEnteredListener{

	private final BookMarkFolder folder;
	private final Context context;
	private final NameEnteredListener callback;
	
	EditFolderCallback(BookMarkFolder folder, Context context, NameEnteredListener callback){
		this.folder = folder;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public final void onNameEntered(String s) {
		// A null or empty name is ignored silently, with no toast and no callback, unlike in
		// AddFolderCallback.
		if(s!=null && !s.equals("")){
			// Only the name and id are carried over, and the folder passed in is left unchanged.
			BookMarkFolder folderNew = new BookMarkFolder();
			folderNew.setName(s);
			folderNew.setId(folder.getId());
			synchronized ("") {
				SQLiteDatabase db = new BookMarkDbHelper(context).getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("name", folderNew.getName());
				db.update("book_mark_folder", values, "_id = ?",
						new String[]{String.valueOf(folderNew.getId())});
				db.close();
			}
		
			if(callback != null) {
				callback.onNameEntered(s);
			}
		}
	}
}
