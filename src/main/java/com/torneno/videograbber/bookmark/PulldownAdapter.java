/*
 * Builds pulldown menu rows from a string array, one row per string. Rows are reused through a
 * holder kept in each view's tag.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

public final class PulldownAdapter extends BaseAdapter
{
  /**
   * -1 matches no row, so no label gets the highlight color.
   */
  private int selectedIndex = -1;
  private Context context;
  private LayoutInflater inflater;
  private String[] items;

  public PulldownAdapter(Context context, String[] items)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
  }

  public final int getCount()
  {
    return this.items.length;
  }

  /**
   * Rows carry no item object or distinct id; callers work by position.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0L;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    PulldownViewHolder holder;
    // A row is inflated only when no recycled view is offered; otherwise its holder is read back
    // from the tag.
    if (convertView == null)
    {
      holder = new PulldownViewHolder(this);
      convertView = this.inflater.inflate(R.layout.menu_pulldown_item, null);
      holder.icon = ((ImageView)convertView.findViewById(R.id.main_pull_item_imageview));
      holder.label = ((TextView)convertView.findViewById(R.id.main_pull_item_textview));
      convertView.setTag(holder);
    }
    else
    {
      holder = (PulldownViewHolder)convertView.getTag();
    }

    // The last row gets the top-bottom background and row 0 the top one; with a single row the
    // last-row case wins, and other rows are not touched here.
    if (position == -1 + getCount())
      convertView.setBackgroundResource(R.drawable.menu_pulldown_item_bg_top_bottom);
    else if (position == 0)
      convertView.setBackgroundResource(R.drawable.menu_pulldown_item_bg_top);
    holder.label.setText(this.items[position]);
    // The row at selectedIndex gets the highlight color, and every other row is white.
    if (this.selectedIndex == position)
      holder.label.setTextColor(Color.rgb(69, 187, 230));
    else
      holder.label.setTextColor(Color.rgb(255, 255, 255));
    return convertView;
  }
}
