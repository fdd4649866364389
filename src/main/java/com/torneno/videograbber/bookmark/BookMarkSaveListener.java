package com.torneno.videograbber.bookmark;

final class BookMarkSaveListener
  implements TransferListener
{
  final BookMarkActivity activity;

  BookMarkSaveListener(BookMarkActivity paramBookMarkActivity)
  {
    this.activity = paramBookMarkActivity;
  }

  /**
   * Reloads the bookmark list on completion; edit mode is kept and the arguments are ignored.
   */
  public final void onTransferComplete(String paramString1, String paramString2, int paramInt)
  {
    this.activity.bookMarkView.reload();
  }

  public final void onTransferStart(String paramString1, String paramString2, int paramInt)
  {
  }
}
