/*
 * Keeps the host's tab cursor in step with the pager: each selected page index goes to moveCursor,
 * and the scroll callbacks do nothing.
 */
package com.torneno.videograbber.ui;

import android.support.v4.view.ViewPager;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadManagerView host;
    
    PagerChangeListener(DownloadManagerView host) {
        this.host = host;
    }
    
    public final void onPageScrollStateChanged(int state) {
    }
    
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
    }
    
    public final void onPageSelected(int page) {
        host.moveCursor(page);
    }
}
