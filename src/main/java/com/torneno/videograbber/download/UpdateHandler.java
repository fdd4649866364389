/*
 * Turns numbered messages into UI work on the thread that built the UpdateChecker. Message 10
 * redraws the download notification with checker.progress. Message 11 marks it complete, launches
 * the installer and ends the app process. Message 13 shows a failure, and message 12 passes the
 * finished server check to onUpdateChecked. Cases 10, 11 and 13 use the checker's notification and
 * notificationManager, so showDownloadNotification must have run before they arrive.
 */
package com.torneno.videograbber.download;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import apt.free.video.download.R;

final class UpdateHandler extends Handler {

    final UpdateChecker checker;

    UpdateHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String info = null;
        Intent i;
        switch (msg.what) {
            case 10:
                // Builds text such as "42%" for progress 42, shown next to a bar out of 100.
                info = (new StringBuilder(String.valueOf(checker.progress)))
                        .append("%").toString();
                checker.notification.contentView.setProgressBar(
                        R.id.updateProgress, 100, checker.progress,
                        false);
                checker.notification.contentView.setTextViewText(
                        R.id.down_rate, info);
                checker.notificationManager.notify(0, checker.notification);
                break;

            case 11:
                info = checker.activity.getResources().getString(
                        R.string.update_complete);
                // Auto-cancel replaces the ongoing flag so the finished notification can be
                // dismissed.
                checker.notification.flags = Notification.FLAG_AUTO_CANCEL;
                checker.notification.contentView.setProgressBar(
                        R.id.updateProgress, 100, checker.progress,
                        false);
                checker.notification.contentView.setTextViewText(
                        R.id.down_rate, info);
                checker.notificationManager
                        .notify(0, checker.notification);
                Toast.makeText(checker.activity, info, Toast.LENGTH_SHORT)
                        .show();
                i = checker.createInstallIntent();
                checker.activity.startActivity(i);
                // Ends this app's process right after handing the APK to the installer; no code
                // after this point runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            case 13:
                info = checker.activity.getResources().getString(
                        R.string.update_error);
                checker.notification.flags = Notification.FLAG_AUTO_CANCEL;
                checker.notification.contentView.setProgressBar(
                        R.id.updateProgress, 0, checker.progress,
                        false);
                checker.notification.contentView.setTextViewText(
                        R.id.down_rate, info);
                checker.notificationManager
                        .notify(0, checker.notification);
                Toast.makeText(
                        checker.activity,
                        checker.activity.getResources().getString(
                                R.string.update_error),
                        Toast.LENGTH_SHORT).show();
                break;

            case 12:
                checker.onUpdateChecked();
                break;

            // Other message codes are ignored.
            default:
                break;
        }
    }
}
