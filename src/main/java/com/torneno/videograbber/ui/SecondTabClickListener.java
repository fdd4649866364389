/*
 * Selects the second pager page, index 1, when clicked; FirstTabClickListener does the same for
 * index 0.
 */
package com.torneno.videograbber.ui;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final DownloadManagerView host;
    
    SecondTabClickListener(DownloadManagerView host) {
        this.host = host;
    }
    
    public final void onClick(View v) {
        host.viewPager.setCurrentItem(1);
    }
}
