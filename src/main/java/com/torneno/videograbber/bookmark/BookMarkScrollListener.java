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

  public final void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  /**
   * Records the edit list's scroll for later restoring. The position updates only at idle;
   * the top offset updates every time and is 0 when the list is empty.
   */
  public final void onScrollStateChanged(AbsListView list, int scrollState)
  {
    if (scrollState == SCROLL_STATE_IDLE)
      this.view.savedFirstPosition = this.view.editList.getFirstVisiblePosition();
    View firstChild = this.view.editList.getChildAt(0);
    int top = 0;
    if (firstChild != null)
      top = firstChild.getTop();
    this.view.savedTop = top;
  }
}
