package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.BookMark;
import com.torneno.videograbber.model.BookMarkFolder;

final class BookMarkItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BookMarkView view;

  BookMarkItemClickListener(BookMarkView paramBookMarkView)
  {
    this.view = paramBookMarkView;
  }

  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    paramView.getTag();
    // Rows below the folder count open folders; later rows are bookmarks offset by that count.
    // With 3 folders, row 5 opens bookmark 2.
    if (paramInt < this.view.folders.size())
    {
      BookMarkView.openFolder(this.view, (BookMarkFolder)this.view.folders.get(paramInt));
      return;
    }
    BookMark localBookMark = (BookMark)this.view.bookMarks.get(paramInt - this.view.folders.size());
    localBookMark.getTitle();
    BookMarkView.openUrl(this.view, localBookMark.getUrl());
  }
}
