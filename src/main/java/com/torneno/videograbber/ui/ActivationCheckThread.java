/*
 * Checks the license on a worker thread, dismisses the menu's progress dialog if it is showing,
 * and posts a result runnable to the activity's handler.
 */
package com.torneno.videograbber.ui;

import com.torneno.videograbber.util.LicenseManager;

final class ActivationCheckThread extends Thread {
    final MainMenu menu;
    
    ActivationCheckThread(MainMenu menu) {
        this.menu = menu;
    }
    
    public final void run() {
        final int licensed = LicenseManager.checkLicense();
        if (this.menu.progressDialog != null
                && this.menu.progressDialog.isShowing()) {
            this.menu.progressDialog.dismiss();
        }

        // Result -1 posts the activation dialog runnable, 0 the failure toast, 1 the success
        // dialog; any other value posts nothing.
        switch (licensed) {
        case -1:
            this.menu.activity.handler.post(new ShowUpdateRunnable(this));
            break;
        case 0:
            this.menu.activity.handler.post(new ActivationFailedRunnable(this));
            break;
        case 1:
            this.menu.activity.handler.post(new ActivationSuccessRunnable(this));
            break;
        }
    }
}
