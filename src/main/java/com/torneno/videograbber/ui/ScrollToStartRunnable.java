/*
 * Records the cursor's measured width on the host and resets the cursor image to offset 0 with a
 * fresh translation matrix.
 */
package com.torneno.videograbber.ui;

import android.graphics.Matrix;

final class ScrollToStartRunnable implements Runnable {
    final DownloadManagerView host;
    
    ScrollToStartRunnable(DownloadManagerView host) {
        this.host = host;
    }
    
    public final void run() {
        host.cursorWidth = host.cursor.getWidth();
        host.cursorOffset = 0;
        final Matrix matrix = new Matrix();
        matrix.postTranslate(host.cursorOffset, 0.0f);
        host.cursor.setImageMatrix(matrix);
    }
}
