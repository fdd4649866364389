/*
 * In edit mode, toggles the tapped row's checkbox and stores the new state by position in the edit
 * adapter. It then redraws the list and reports the new checked count.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

final class BookMarkCheckListener
  implements AdapterView.OnItemClickListener
{
  final BookMarkView view;

  BookMarkCheckListener(BookMarkView view)
  {
    this.view = view;
  }

  public final void onItemClick(AdapterView parent, View itemView, int position, long id)
  {
    BookMarkViewHolder holder = (BookMarkViewHolder)itemView.getTag();
    holder.checkBox.toggle();
    // The state is keyed by list position, so it follows row order, not the bookmark itself.
    this.view.editAdapter.checkedStates.put(position, holder.checkBox.isChecked());
    this.view.editAdapter.notifyDataSetChanged();
    // The listener is optional, and countChecked runs only when one is set.
    if (this.view.listener != null)
      this.view.listener.onCheckedCountChanged(this.view.countChecked());
  }
}
