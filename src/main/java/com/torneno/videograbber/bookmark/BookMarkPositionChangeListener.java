package com.torneno.videograbber.bookmark;

final class BookMarkPositionChangeListener
  implements ItemRemoveListener
{
  final BookMarkView view;

  BookMarkPositionChangeListener(BookMarkView paramBookMarkView)
  {
    this.view = paramBookMarkView;
  }

  /**
   * Clears the drop target and saves the order only when there are at least two entries. Then both
   * lists refresh.
   */
  public final void onItemRemoved(int paramInt)
  {
    BookMarkView.dropPosition = -1;
    if (this.view.bookMarks.size() + this.view.folders.size() >= 2)
      BookMarkView.startUpdateThread(this.view, paramInt);
    this.view.editAdapter.notifyDataSetChanged();
    this.view.normalAdapter.notifyDataSetChanged();
  }
}
