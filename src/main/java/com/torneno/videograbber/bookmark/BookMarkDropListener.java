/*
 * Holds the BookMarkView whose package fields it reads: bookMarks and folders for the entry count,
 * and editAdapter and normalAdapter for the redraw after a drop.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkDropListener
  implements DropListener
{
  final BookMarkView view;

  BookMarkDropListener(BookMarkView view)
  {
    this.view = view;
  }

  /**
   * Clears the drop target and saves the order only when there are at least two entries. Then both
   * lists refresh.
   */
  public final void onDrop(int position)
  {
    BookMarkView.dropPosition = -1;
    if (this.view.bookMarks.size() + this.view.folders.size() >= 2)
      BookMarkView.startUpdateThread(this.view, position);
    this.view.editAdapter.notifyDataSetChanged();
    this.view.normalAdapter.notifyDataSetChanged();
  }
}
