/*
 * Lowers the stored remaining trial count by one; startDownload posts it after each newly inserted
 * item.
 */
package com.torneno.videograbber.ui;

import com.torneno.videograbber.util.UsageStore;

final class TrialCountDecrement implements Runnable {
    final HomeView home;

    TrialCountDecrement(HomeView homeView) {
        this.home = homeView;
    }

    @Override
    public final void run() {
        // There is no floor, so a stored 0 becomes -1.
        int remainCount = UsageStore.getRemainCount(home.activity) - 1;
        UsageStore.saveRemainCount(home.activity, remainCount);
    }
}
