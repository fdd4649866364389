package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AbsListView;

final class BookMarkScrollStateListener
  implements AbsListView.OnScrollListener
{
  final BookMarkView view;

  BookMarkScrollStateListener(BookMarkView view)
  {
    this.view = view;
  }

  public final void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Copies the normal list's scroll into the edit list. The first visible row is taken only at
   * idle, otherwise row 0; the top offset is 0 when the list is empty.
   */
  public final void onScrollStateChanged(AbsListView list, int scrollState)
  {
    int position = 0;
    if (scrollState == SCROLL_STATE_IDLE)
      position = this.view.normalList.getFirstVisiblePosition();
    View firstChild = this.view.normalList.getChildAt(0);
    int top = 0;
    if (firstChild != null)
      top = firstChild.getTop();
    this.view.editList.setSelectionFromTop(position, top);
  }
}
