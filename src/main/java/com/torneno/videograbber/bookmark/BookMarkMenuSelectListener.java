package com.torneno.videograbber.bookmark;

final class BookMarkMenuSelectListener
  implements MenuSelectListener
{
  final BookMarkActivity activity;

  BookMarkMenuSelectListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Row 0 checks every row and keeps edit mode; other rows switch with true and leave
   * edit mode.
   */
  public final void onSelect(int position)
  {
    if (position == 0)
    {
      this.activity.bookMarkView.selectAll(false);
      return;
    }
    this.activity.bookMarkView.switchList(true);
    this.activity.exitEditMode();
  }
}
