/*
 * Confirming the bookmark input only reloads the bookmark view and stays in edit mode. The name,
 * URL and folder index are ignored, and cancel does nothing.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkSaveListener
  implements BookMarkInputListener
{
  final BookMarkActivity activity;

  BookMarkSaveListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm(String name, String url, int folderIndex)
  {
    this.activity.bookMarkView.reload();
  }

  public final void onCancel(String name, String url, int folderIndex)
  {
  }
}
