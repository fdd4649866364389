/*
 * Once a name is entered, only reloads the bookmark view; the name is not read and edit mode stays
 * on.
 */
package com.torneno.videograbber.bookmark;

final class BookMarkNameListener
  implements NameEnteredListener
{
  final BookMarkActivity activity;

  BookMarkNameListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onNameEntered(String name)
  {
    this.activity.bookMarkView.reload();
  }
}
