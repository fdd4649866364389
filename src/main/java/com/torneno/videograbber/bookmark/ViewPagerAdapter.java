/*
 * Pager adapter over a given list of page views. Each page's key object is its own View, added to
 * the pager when instantiated and removed when destroyed.
 */
package com.torneno.videograbber.bookmark;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter
{
  /**
   * The list is stored as given, not copied, so changes to it must be followed by
   * notifyDataSetChanged.
   */
  private List views;

  public ViewPagerAdapter(List views)
  {
    this.views = views;
  }

  public final void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)this.views.get(position));
  }

  public final void finishUpdate(View container)
  {
  }

  public final int getCount()
  {
    // A null list gives zero pages.
    if (this.views != null)
      return this.views.size();
    return 0;
  }

  public final Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.views.get(position), 0);
    // Returning the view itself lets isViewFromObject use a plain identity check.
    return this.views.get(position);
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public final void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  public final Parcelable saveState()
  {
    // No state is saved, and restoreState ignores what it receives.
    return null;
  }

  public final void startUpdate(View container)
  {
  }
}
