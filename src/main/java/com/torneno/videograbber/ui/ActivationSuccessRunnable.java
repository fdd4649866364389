/*
 * Posted after a successful license check; hides the menu's restricted rows first, then shows the
 * success dialog.
 */
package com.torneno.videograbber.ui;

final class ActivationSuccessRunnable implements Runnable {
    final ActivationCheckThread thread;
    
    ActivationSuccessRunnable(ActivationCheckThread thread) {
        this.thread = thread;
    }
    
    public final void run() {
        this.thread.menu.hideRestrictedItems();
        this.thread.menu.showActivationSuccess();
    }
}
