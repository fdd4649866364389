/*
 * Runs HomeView actions from messages sent to HomeView.handler, choosing by what. Code 0 downloads
 * the VideoInfo in obj, and code 1 loads the URL String in obj. Code 3 shows the floating download
 * icon. Code 4 plays the download animation when the icon is visible, then updates the activity's
 * count and notifies listeners. Other codes are ignored.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;
import android.os.Message;

import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.model.DownloadEvents;
import com.torneno.videograbber.model.VideoInfo;

final class MessageHandler extends Handler {
    final HomeView owner;

    MessageHandler(HomeView homeView) {
        this.owner = homeView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// download video now
                VideoInfo info = (VideoInfo) msg.obj;
                owner.downloadVideo(info);
                break;
            case 1:// will load some page
                owner.loadPage((String) msg.obj);
                break;
            case 3:
                owner.showDownloadIcon(true);
                break;
            case 4:
                if (owner.downloadIcon.isShown()) {
                    owner.downloadIcon.clearAnimation();
                    owner.downloadIcon.startAnimation(owner.downloadAnimation);
                    try {
                        // Sleeping here blocks the handler's thread for 300 ms after the animation
                        // starts.
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                }
                // The count shown is the size of DownloadManager.items at this moment.
                owner.activity.setDownloadCount(DownloadManager.items.size());
                DownloadEvents.notifyChange(0, null);
                break;
            default:
                break;
        }
    }
}
