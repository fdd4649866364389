package com.torneno.videograbber.bookmark;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages are prebuilt views supplied by the caller; each page's key object is the view itself.
 */
public final class ViewPagerAdapter extends PagerAdapter
{
  private List views;

  public ViewPagerAdapter(List paramList)
  {
    this.views = paramList;
  }

  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)this.views.get(paramInt));
  }

  public final void finishUpdate(View paramView)
  {
  }

  public final int getCount()
  {
    // A null list counts as no pages.
    if (this.views != null)
      return this.views.size();
    return 0;
  }

  /**
   * Inserted at child index 0; the returned view is the key that isViewFromObject compares by
   * identity.
   */
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.views.get(paramInt), 0);
    return this.views.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  /**
   * Nothing is saved, since the caller owns and rebuilds the page views.
   */
  public final Parcelable saveState()
  {
    return null;
  }

  public final void startUpdate(View paramView)
  {
  }
}
