package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

final class BookMarkCheckListener
  implements AdapterView.OnItemClickListener
{
  final BookMarkView view;

  BookMarkCheckListener(BookMarkView paramBookMarkView)
  {
    this.view = paramBookMarkView;
  }

  /**
   * Rows must carry a BookMarkViewHolder tag. The new checked state is stored by position, then
   * the checked count is reported.
   */
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    BookMarkViewHolder localBookMarkViewHolder = (BookMarkViewHolder)paramView.getTag();
    localBookMarkViewHolder.checkBox.toggle();
    this.view.editAdapter.checkedStates.put(paramInt, localBookMarkViewHolder.checkBox.isChecked());
    this.view.editAdapter.notifyDataSetChanged();
    if (this.view.listener != null)
      this.view.listener.onPositionDeselected(this.view.countChecked());
  }
}
