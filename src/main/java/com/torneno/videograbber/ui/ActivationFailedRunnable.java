/*
 * Shows a long toast with the activation-failed string when the license check thread reports 0.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

final class ActivationFailedRunnable implements Runnable {
    final ActivationCheckThread thread;
    
    ActivationFailedRunnable(ActivationCheckThread thread) {
        this.thread = thread;
    }
    
    public final void run() {
        // The menu's activity supplies both the toast context and the resources the text is read
        // from.
        Toast.makeText(
                this.thread.menu.activity,
                this.thread.menu.activity.getResources()
                        .getString(R.string.active_failed),
                Toast.LENGTH_LONG).show();
    }
}
