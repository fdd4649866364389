/*
 * On confirm, leaves the activity's edit mode first and then reloads its bookmark view; cancel
 * does nothing.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkActionListener
  implements ActionListener
{
  final BookMarkActivity activity;

  BookMarkActionListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onCancel()
  {
  }

  public final void onConfirm()
  {
    this.activity.exitEditMode();
    this.activity.bookMarkView.reload();
  }
}
