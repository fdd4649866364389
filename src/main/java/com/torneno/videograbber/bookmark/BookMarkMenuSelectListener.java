package com.torneno.videograbber.bookmark;

final class BookMarkMenuSelectListener
  implements MenuSelectListener
{
  final BookMarkActivity activity;

  BookMarkMenuSelectListener(BookMarkActivity paramBookMarkActivity)
  {
    this.activity = paramBookMarkActivity;
  }

  /**
   * Row 0 switches the list with false and keeps edit mode; other rows switch with true and leave
   * edit mode.
   */
  public final void onSelect(int paramInt)
  {
    if (paramInt == 0)
    {
      this.activity.bookMarkView.switchList(false);
      return;
    }
    this.activity.bookMarkView.switchList(true);
    this.activity.exitEditMode();
  }
}
