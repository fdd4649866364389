/*
 * Page-change listener for the bookmark pager that keeps a reference to its BookMarkActivity; all
 * three callbacks are empty, so page scrolls and selections change nothing here.
 */
package com.torneno.videograbber.bookmark;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class BookMarkPageListener implements OnPageChangeListener {
    final BookMarkActivity activity;

    BookMarkPageListener(BookMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                                     int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
