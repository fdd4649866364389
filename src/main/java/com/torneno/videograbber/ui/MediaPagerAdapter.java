/*
 * Serves a fixed list of page views to a ViewPager. Each view is itself the key that
 * instantiateItem returns, which is why isViewFromObject compares by identity and destroyItem just
 * detaches the view at that position.
 */
package com.torneno.videograbber.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class MediaPagerAdapter extends PagerAdapter {

    private ArrayList<View> pages;

    public MediaPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView((View) pages.get(position));
    }

    public int getCount() {
        return pages.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position));
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
