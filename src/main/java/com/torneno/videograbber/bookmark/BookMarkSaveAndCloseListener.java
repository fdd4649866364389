package com.torneno.videograbber.bookmark;

final class BookMarkSaveAndCloseListener
  implements TransferListener
{
  final BookMarkActivity activity;

  BookMarkSaveAndCloseListener(BookMarkActivity paramBookMarkActivity)
  {
    this.activity = paramBookMarkActivity;
  }

  /**
   * The list reloads before leaving edit mode, so the refreshed list is in place at the mode
   * switch.
   */
  public final void onTransferComplete(String paramString1, String paramString2, int paramInt)
  {
    this.activity.bookMarkView.reload();
    this.activity.exitEditMode();
  }

  public final void onTransferStart(String paramString1, String paramString2, int paramInt)
  {
  }
}
