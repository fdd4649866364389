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

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Copies the normal list's scroll into the edit list. The first visible row is taken only at
   * idle, otherwise row 0; the top offset is 0 when the list is empty.
   */
  public final void onScrollStateChanged(AbsListView list, int scrollState)
  {
    int i = 0;
    if (scrollState == SCROLL_STATE_IDLE)
      i = this.view.normalList.getFirstVisiblePosition();
    View localView = this.view.normalList.getChildAt(0);
    int j = 0;
    if (localView != null)
      j = localView.getTop();
    this.view.editList.setSelectionFromTop(i, j);
  }
}
