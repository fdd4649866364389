/*
 * Menu row 0 calls selectAll with false and any other row calls it with true, on the activity's
 * bookmark view.
 */
package com.torneno.videograbber.bookmark;

final class SecSelectListener
  implements MenuSelectListener
{
  final SecBookMarkActivity activity;

  SecSelectListener(SecBookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onSelect(int position)
  {
    if (position == 0)
    {
      this.activity.bookMarkView.selectAll(false);
      return;
    }
    this.activity.bookMarkView.selectAll(true);
  }
}
