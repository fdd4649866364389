/*
 * Confirming the bookmark input only reloads the bookmark view for the activity's folderId and
 * leaves the mode as it is. The arguments are ignored and cancel does nothing.
 */
package com.torneno.videograbber.bookmark;

final class SecSyncStartListener
  implements BookMarkInputListener
{
  final SecBookMarkActivity activity;

  SecSyncStartListener(SecBookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onConfirm(String name, String url, int folderIndex)
  {
    this.activity.bookMarkView.reloadFolder(this.activity.folderId);
  }

  public final void onCancel(String name, String url, int folderIndex)
  {
  }
}
