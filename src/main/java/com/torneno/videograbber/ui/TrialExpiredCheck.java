/*
 * Runs once the trial tip dialog completes. While uses remain it starts downloadCurrentPage;
 * otherwise it shows the expired toast. The count itself is lowered later, by TrialCountDecrement,
 * and only when a new download row is inserted.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.util.UsageStore;

final class TrialExpiredCheck implements Runnable {
    final HomeTrialListener trialCallback;

    TrialExpiredCheck(HomeTrialListener homeHomeTrialListener) {
        trialCallback = homeHomeTrialListener;
    }

    @Override
    public final void run() {
        int remainCount = UsageStore.getRemainCount(trialCallback.home.activity);
        // A remaining count of 1 still allows a download; 0 or below blocks it.
        if (remainCount > 0) {
            trialCallback.home.downloadCurrentPage();
        } else {
            Toast.makeText(trialCallback.home.activity, R.string.trail_expired, Toast.LENGTH_SHORT).show();
        }
    }
}
