package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AbsListView;

final class BookMarkScrollListener
  implements AbsListView.OnScrollListener
{
  final BookMarkView view;

  BookMarkScrollListener(BookMarkView view)
  {
    this.view = view;
  }

  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * Records the edit list's scroll for later restoring. The position updates only at idle (state
   * 0); the top offset updates every time and is 0 when the list is empty.
   */
  public final void onScrollStateChanged(AbsListView list, int scrollState)
  {
    if (scrollState == SCROLL_STATE_IDLE)
      this.view.savedFirstPosition = this.view.editList.getFirstVisiblePosition();
    View localView = this.view.editList.getChildAt(0);
    int i = 0;
    if (localView != null)
      i = localView.getTop();
    this.view.savedTop = i;
  }
}
