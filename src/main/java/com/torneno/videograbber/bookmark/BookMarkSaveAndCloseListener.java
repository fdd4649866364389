/*
 * Confirming the bookmark input reloads the bookmark view and then leaves edit mode. The name, URL
 * and folder index arguments are ignored, and cancel does nothing.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkSaveAndCloseListener
  implements BookMarkInputListener
{
  final BookMarkActivity activity;

  BookMarkSaveAndCloseListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm(String name, String url, int folderIndex)
  {
    this.activity.bookMarkView.reload();
    this.activity.exitEditMode();
  }

  public final void onCancel(String name, String url, int folderIndex)
  {
  }
}
