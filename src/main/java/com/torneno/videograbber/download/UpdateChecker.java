/*
 * Checks a server for a newer app version and drives the update flow. checkForUpdate starts a
 * ServerDataThread with this object. UpdateHandler calls onUpdateChecked on message 12, which
 * reads updateInfo, compares version codes and either reports that there is nothing new or shows
 * an update dialog with an ApkUpdateListener. The package-private fields title, url, progress,
 * notification and notificationManager are shared with UpdateHandler, which redraws the download
 * notification from them.
 */
package com.torneno.videograbber.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.bookmark.DialogHelper;
import com.torneno.videograbber.util.AppVersion;
import com.torneno.videograbber.util.VideoUtils;

import java.io.File;
import java.util.HashMap;

public final class UpdateChecker {

    MainActivity activity;
    Handler handler;
    Notification notification;
    NotificationManager notificationManager;
    String title;
    String url;
    /**
     * Holds the keys version, title, url, changelog and pushHtml; onUpdateChecked treats null as
     * no update.
     */
    HashMap updateInfo;
    /**
     * Percentage that UpdateHandler reads when drawing the progress bar.
     */
    int progress;
    String apkDir;
    private boolean checking;
    private String version;
    private String changelog;
    private String pushHtml;
    private ProgressDialog progressDialog;

    public UpdateChecker(MainActivity activity) {
        checking = false;
        // A Handler made with no Looper argument binds to the constructing thread, so
        // UpdateHandler's messages are handled there.
        handler = new UpdateHandler(this);

        this.activity = activity;
    }

    /**
     * Builds an ACTION_VIEW intent for videograbber.apk in the app's APK folder with the
     * package-archive MIME type, which opens the system installer. NEW_TASK lets it start from a
     * non-activity context such as a PendingIntent.
     */
    final Intent createInstallIntent() {
        if (apkDir == null) {
            apkDir = App.getApkDir();
        }
        File file = new File(apkDir, "videograbber.apk");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse((new StringBuilder("file://")).append(
                        file.toString()).toString()),
                "application/vnd.android.package-archive");
        return i;
    }

    /**
     * 显示下载进度通知，点击后安装apk
     */
    final void showDownloadNotification() {
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(R.drawable.ic_launcher,
                App.getAppContext().getString(R.string.update_notification_title),
                System.currentTimeMillis());
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away during the download;
        // UpdateHandler replaces it with auto-cancel on completion or error.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.contentView = new RemoteViews(activity.getPackageName(), R.layout.notification_layout);
        notification.contentView.setProgressBar(R.id.updateProgress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.down_title, title);
        notification.contentView.setTextViewText(R.id.down_rate, "0%");
        Intent i = createInstallIntent();
        // Tapping the notification launches the installer intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, i, 0);
        notification.contentIntent = pendingIntent;
        // Id 0 is reused by UpdateHandler, so its updates replace this notification instead of
        // adding new ones.
        notificationManager.notify(0, notification);
    }

    public final void onUpdateChecked() {
        if (updateInfo == null) {
            // The toast appears only when showProgress has created a dialog, so a check started
            // without a spinner stays silent when there is nothing new.
            if (progressDialog != null) {
                Toast.makeText(
                        activity,
                        activity.getResources()
                                .getString(R.string.no_update),
                        Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        } else {
            // Both versions go through VideoUtils.parseVersionCode and are compared as ints; the
            // remote one must be strictly greater for an update to be offered.
            String currentVersionName = AppVersion.getVersionName(activity);
            currentVersionName = currentVersionName.trim();
            int currentVersionCode = VideoUtils
                    .parseVersionCode(currentVersionName);
            String remoteVersion = (String) updateInfo.get("version");
            int remoteVersionCode = VideoUtils
                    .parseVersionCode(remoteVersion);
            if (currentVersionCode >= remoteVersionCode) {
                if (progressDialog != null) {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(
                                    R.string.no_update),
                            Toast.LENGTH_SHORT).show();
                    hideProgress();
                }
            } else {
                // Stored in fields so the dialog, and later showDownloadNotification through
                // title, can use them.
                title = (String) updateInfo.get("title");
                version = (String) updateInfo.get("version");
                url = (String) updateInfo.get("url");
                changelog = (String) updateInfo.get("changelog");
                pushHtml = (String) updateInfo.get("pushHtml");
                hideProgress();

                DialogHelper.showUpdateDialog(activity, title, version,
                        changelog, pushHtml, new ApkUpdateListener(
                                this));
            }
        }
    }

    public final void showProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(activity.getResources().getString(
                R.string.check_update));
        progressDialog.show();
    }

    public final void hideProgress() {
        // Does nothing if showProgress never ran or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void checkForUpdate() {
        new ServerDataThread(this).start();
    }

}
