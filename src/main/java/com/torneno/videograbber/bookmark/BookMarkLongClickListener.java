/*
 * A long press shows the edit list with a fade in place of the normal list, records the pressed
 * row and reports one checked item.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

final class BookMarkLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final BookMarkView view;

  BookMarkLongClickListener(BookMarkView view)
  {
    this.view = view;
  }

  public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id)
  {
    this.view.editList.setVisibility(View.VISIBLE);
    this.view.normalList.startAnimation(this.view.fadeOut);
    this.view.editList.startAnimation(this.view.fadeIn);
    BookMarkView.leaveNormalMode(this.view);
    // selectedPosition is static, so every BookMarkView instance shares it.
    BookMarkView.selectedPosition = position;
    if (this.view.listener != null)
      this.view.listener.onCheckedCountChanged(1);
    // Returning true consumes the long press, so no ordinary item click follows.
    return true;
  }
}
