/*
 * Holds the URL, title and name picked from a result row. onComplete posts a DownloadRunnable
 * through a Handler created on the calling thread, which must have a Looper.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;

/**
 * 播放下载回调
 *
 */
public final class PlayDownloadCallback implements CompletionCallback {
    final VideoItemClickListener owner;
    String title;
    String name;
    String url;
    public PlayDownloadCallback(VideoItemClickListener owner, String title,  String name,
                                String url) {

        this.owner=owner;
        this.title = title;
        this.name = name;
        this.url = url;
    }

    @Override
    public final void onComplete() {

        Handler handler = new Handler();
        handler.post(new DownloadRunnable(this));

    }
}
