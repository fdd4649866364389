/*
 * Once a name is entered, reloads the bookmark view and then leaves edit mode; the name itself is
 * not read.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkNameConfirmListener
  implements NameEnteredListener
{
  final BookMarkActivity activity;

  BookMarkNameConfirmListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onNameEntered(String name)
  {
    this.activity.bookMarkView.reload();
    this.activity.exitEditMode();
  }
}
