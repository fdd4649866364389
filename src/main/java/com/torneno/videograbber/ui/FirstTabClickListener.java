/*
 * Switches the host's view pager to page 0 on click, which fires the pager's page change listeners
 * when the page changes.
 */
package com.torneno.videograbber.ui;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final DownloadManagerView host;
    
    FirstTabClickListener(DownloadManagerView host) {
        this.host = host;
    }
    
    public final void onClick(View v) {
        host.viewPager.setCurrentItem(0);
    }
}
