/*
 * When a pulldown row is tapped, refreshes the menu's adapter and closes the popup. It then
 * reports the row position to the select listener, if one is set.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PulldownMenu menu;

  MenuItemClickListener(PulldownMenu menu)
  {
    this.menu = menu;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.menu.adapter.notifyDataSetChanged();
    this.menu.popupWindow.dismiss();
    if (this.menu.listener != null)
      this.menu.listener.onSelect(position);
  }
}
