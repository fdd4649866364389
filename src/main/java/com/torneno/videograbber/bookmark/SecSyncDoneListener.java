/*
 * Confirming the bookmark input reloads the view for the activity's folderId and then resets the
 * mode. The arguments are ignored and cancel does nothing.
 */
package com.torneno.videograbber.bookmark;

final class SecSyncDoneListener
  implements BookMarkInputListener
{
  final SecBookMarkActivity activity;

  SecSyncDoneListener(SecBookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm(String name, String url, int folderIndex)
  {
    this.activity.bookMarkView.reloadFolder(this.activity.folderId);
    this.activity.resetMode();
  }

  public final void onCancel(String name, String url, int folderIndex)
  {
  }
}
