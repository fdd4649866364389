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

/**
 * Adapter for the pulldown rows; the items are the given string array, one row each.
 */
public final class PulldownAdapter extends BaseAdapter
{
  /**
   * -1 matches no row, so no label is highlighted unless this value changes.
   */
  private int selectedIndex = -1;
  private Context context;
  private LayoutInflater inflater;
  private String[] items;

  public PulldownAdapter(Context paramContext, String[] paramArrayOfString)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(this.context);
    this.items = paramArrayOfString;
  }

  public final int getCount()
  {
    return this.items.length;
  }

  /**
   * Rows are addressed by position only; no item object or stable id is exposed.
   */
  public final Object getItem(int paramInt)
  {
    return null;
  }

  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PulldownViewHolder localPulldownViewHolder;
    // A new row inflates its layout and stores a holder in its tag; a recycled row reuses that
    // holder.
    if (paramView == null)
    {
      localPulldownViewHolder = new PulldownViewHolder(this);
      paramView = this.inflater.inflate(R.layout.menu_pulldown_item, null);
      localPulldownViewHolder.icon = ((ImageView)paramView.findViewById(R.id.main_pull_item_imageview));
      localPulldownViewHolder.label = ((TextView)paramView.findViewById(R.id.main_pull_item_textview));
      paramView.setTag(localPulldownViewHolder);
    }
    else
    {
      localPulldownViewHolder = (PulldownViewHolder)paramView.getTag();
    }

    // The last row is tested first, so a single-row menu gets the top-and-bottom background.
    if (paramInt == -1 + getCount())
      paramView.setBackgroundResource(R.drawable.menu_pulldown_item_bg_top_bottom);
    else if (paramInt == 0)
      paramView.setBackgroundResource(R.drawable.menu_pulldown_item_bg_top);
    localPulldownViewHolder.label.setText(this.items[paramInt]);
    // The highlighted row gets a light blue label; all others are white.
    if (this.selectedIndex == paramInt)
      localPulldownViewHolder.label.setTextColor(Color.rgb(69, 187, 230));
    else
      localPulldownViewHolder.label.setTextColor(Color.rgb(255, 255, 255));
    return paramView;
  }
}
