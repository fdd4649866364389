/*
 * Opens the tapped row of a combined list in which folders fill the first rows and bookmarks
 * follow; a folder row opens that folder, and a bookmark row opens its URL.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

final class BookMarkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookMarkView view;

  BookMarkItemClickListener(BookMarkView view)
  {
    this.view = view;
  }

  public final void onItemClick(AdapterView parent, View itemView, int position, long id)
  {
    itemView.getTag();
    if (position < this.view.folders.size())
    {
      BookMarkView.openFolder(this.view, (BookMarkFolder)this.view.folders.get(position));
      return;
    }
    // The bookmark index is the row minus the folder count; for example, with 3 folders, row 5 is
    // bookmark 2.
    BookMark bookMark = (BookMark)this.view.bookMarks.get(position - this.view.folders.size());
    bookMark.getTitle();
    BookMarkView.openUrl(this.view, bookMark.getUrl());
  }
}
