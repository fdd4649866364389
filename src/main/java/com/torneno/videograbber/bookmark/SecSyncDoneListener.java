package com.torneno.videograbber.bookmark;

final class SecSyncDoneListener
  implements TransferListener
{
  final SecBookMarkActivity activity;

  SecSyncDoneListener(SecBookMarkActivity paramSecBookMarkActivity)
  {
    this.activity = paramSecBookMarkActivity;
  }

  /**
   * The folder reloads before the mode resets, so the list is already repopulated when the mode
   * changes.
   */
  public final void onTransferComplete(String paramString1, String paramString2, int paramInt)
  {
    this.activity.bookMarkView.reloadFolder(this.activity.folderId);
    this.activity.resetMode();
  }

  public final void onTransferStart(String paramString1, String paramString2, int paramInt)
  {
  }
}
