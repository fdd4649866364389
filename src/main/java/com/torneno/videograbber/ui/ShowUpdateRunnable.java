/*
 * On a -1 license result, shows the activation dialog from DialogHelper using the menu's activity.
 */
package com.torneno.videograbber.ui;

final class ShowUpdateRunnable implements Runnable {
    final ActivationCheckThread thread;
    
    ShowUpdateRunnable(ActivationCheckThread thread) {
        this.thread = thread;
    }
    
    public final void run() {
        DialogHelper.showActivationDialog(this.thread.menu.activity);
    }
}
