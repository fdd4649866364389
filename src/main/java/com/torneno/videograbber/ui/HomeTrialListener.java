/*
 * Callback for the trial tip dialog. On completion it posts a TrialExpiredCheck to a new Handler
 * instead of running the check inline.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;

final class HomeTrialListener implements CompletionCallback {
    final HomeView home;

    HomeTrialListener(HomeView homeView) {
        this.home = homeView;
    }

    @Override
    public final void onComplete() {
        // The no-argument Handler binds to the calling thread's Looper, so onComplete must run on
        // a thread that has one.
        Handler handler = new Handler();
        handler.post(new TrialExpiredCheck(this));
    }
}
