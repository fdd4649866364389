package com.torneno.videograbber.bookmark;

final class SecSyncStartListener
  implements TransferListener
{
  final SecBookMarkActivity activity;

  SecSyncStartListener(SecBookMarkActivity paramSecBookMarkActivity)
  {
    this.activity = paramSecBookMarkActivity;
  }

  /**
   * Refreshes the current folder on completion but leaves the mode as it is.
   */
  public final void onTransferComplete(String paramString1, String paramString2, int paramInt)
  {
    this.activity.bookMarkView.reloadFolder(this.activity.folderId);
  }

  public final void onTransferStart(String paramString1, String paramString2, int paramInt)
  {
  }
}
