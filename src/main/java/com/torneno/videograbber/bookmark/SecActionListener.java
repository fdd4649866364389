/*
 * On confirm, resets the activity's mode and then reloads the bookmark view for the activity's
 * folderId; cancel does nothing.
 */
package com.torneno.videograbber.bookmark;

final class SecActionListener
  implements ActionListener
{
  final SecBookMarkActivity activity;

  SecActionListener(SecBookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onCancel()
  {
  }

  public final void onConfirm()
  {
    this.activity.resetMode();
    this.activity.bookMarkView.reloadFolder(this.activity.folderId);
  }
}
