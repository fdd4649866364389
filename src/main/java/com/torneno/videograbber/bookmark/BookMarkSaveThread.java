/*
 * Saves a drag result on a separate thread. If the drop row is a folder, the dragged bookmark is
 * first moved into it. Then each bookmark's list position is written as its index, so the stored
 * order matches the view's list.
 */
package com.torneno.videograbber.bookmark;

import android.database.sqlite.SQLiteDatabase;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.database.BookMarkDbHelper;

final class BookMarkSaveThread extends Thread
{
  private final int position;
  final BookMarkView view;

  BookMarkSaveThread(BookMarkView view, int position)
  {
    this.view = view;
    this.position = position;
  }

  public final void run()
  {
    // Opens its own writable connection, which is closed only when the index loop finishes.
    SQLiteDatabase db = new BookMarkDbHelper(this.view.getContext()).getWritableDatabase();
    // dropped onto a folder: move the dragged bookmark into it
    if (this.position < this.view.folders.size())
    {
      this.view.selectedItem.setFolderId(((BookMarkFolder)this.view.folders.get(this.position)).getId());
      BookMarkDao.moveToFolder(this.view.selectedItem, db);
    }
    // Writes index i for bookmark i and closes the database once i reaches the list size; an empty
    // list just closes it.
    for (int i = 0; ; i++)
    {
      if (i >= this.view.bookMarks.size())
      {
        db.close();
        return;
      }
      BookMarkDao.updateIndex((BookMark)this.view.bookMarks.get(i), db, i);
    }
  }
}
