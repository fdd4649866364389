/*
 * Animation listener that reacts to none of the start, repeat or end events; it only holds the
 * host view it was built with.
 */
package com.torneno.videograbber.ui;

import android.view.animation.Animation;

final class EmptyAnimationListener implements Animation.AnimationListener {
    final DownloadManagerView host;
    
    EmptyAnimationListener(DownloadManagerView host) {
        this.host = host;
    }
    
    public final void onAnimationEnd(android.view.animation.Animation animation) {
    }
    
    public final void onAnimationRepeat(Animation animation) {
    }
    
    public final void onAnimationStart(Animation animation) {
    }
}
