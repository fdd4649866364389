/*
 * When the attached popup is dismissed, resets the activity's selection-count layout to the
 * bookmark_select background.
 */
package com.torneno.videograbber.bookmark;

import apt.free.video.download.R;

final class BookMarkSelectedStateListener
  implements DismissListener
{
  final BookMarkActivity activity;

  BookMarkSelectedStateListener(BookMarkActivity activity)
  {
    this.activity = activity;
  }

  public final void onDismiss()
  {
    this.activity.selectCountLayout.setBackgroundResource(R.drawable.bookmark_select);
  }
}
