package com.torneno.videograbber.ui;

final class WaitForWidthThread extends Thread {
    final DownloadManagerView host;
    
    WaitForWidthThread(DownloadManagerView host) {
        this.host = host;
    }
    
    /**
     * Polls every 100 ms. Message 0 is sent only once, and only after the cursor width is
     * positive.
     */
    public final void run() {
        // poll until the cursor has been laid out, then notify once
        do {
            try {
                this.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (this.host.cursor.getWidth() <= 0);

        this.host.handler.sendEmptyMessage(0);
    }
}
