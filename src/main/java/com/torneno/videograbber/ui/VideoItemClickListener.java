/*
 * Click handler for a result row's play and download buttons, which it tells apart by view id. The
 * row's feed entry is read from the adapter at click time. Play first checks that a named plugin
 * package is installed: if it is missing, an install dialog is shown; otherwise the entry's page
 * URL is loaded. Download uses the video id with an "apt-" prefix. A licensed user starts the
 * download at once. Anyone else first sees a trial dialog, whose PlayDownloadCallback then runs
 * the usage-count check.
 */
package com.torneno.videograbber.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import apt.free.video.download.R;

import com.torneno.videograbber.model.FeedEntry;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.VideoUrls;

import java.util.Iterator;
import java.util.List;

/**
 * 播放下载点击监听
 *
 */
final class VideoItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    private FeedEntry selectedItem;
    private int position;

    public VideoItemClickListener(VideoListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Looked up on every click rather than at construction, so it reflects the adapter's list
        // at the moment of the tap.
        selectedItem = adapter.getVideoItem(position);
        PackageManager pm = null;
        switch (view.getId()) {
            case R.id.search_play_bt:
                pm = adapter.activity.getPackageManager();
                // Only package names are read from the installed package list.
                List<PackageInfo> list = pm.getInstalledPackages(PackageManager.GET_SERVICES);
                boolean installFlash = false;
                // Linear scan that stops at the first package whose name matches. If none matches,
                // installFlash stays false.
                for (Iterator<PackageInfo> iterator = list.iterator();
                     iterator.hasNext(); ) {
                    PackageInfo info = iterator.next();
                    if (!"com.adobe.flashplayer".equals(info.packageName)) {
                        continue;
                    }
                    installFlash = true;
                    break;
                }
                if (!installFlash) {

                    DialogHelper.showInstallPluginDialog(adapter.activity);
                } else if (selectedItem != null) {
                    String videoUrl = selectedItem.getPageUrl();

                    // Plays by loading the entry's page URL in the content manager, which hides the
                    // overlay; the flag lets back show the results again.
                    adapter.activity.contentManager.loadPage(videoUrl);				
                    // 获取url链接
                    VideoUrls.searchResultPlaying = true;		
                }
                break;
            case R.id.search_download_bt:

                if (selectedItem != null) {

                    String videoUrl = selectedItem.getVideoId();
                    // A null or empty video id makes the click do nothing.
                    if (!TextUtils.isEmpty(videoUrl)) {
                        // When licensed is true, both the trial dialog and the usage-count check
                        // are skipped.
                        boolean free = LicenseManager.licensed;
                        if (free) {
                            adapter.activity.contentManager.startDownload("apt-" + videoUrl,
                                    "", "");
                        } else {

                            DialogHelper
                                    .showTrialTipDialog(
                                            adapter.activity,
                                            new PlayDownloadCallback(
                                                    this, "", "", "apt-"
                                                    + videoUrl));
                        }

                    }

                }
                break;
        }
    }
}
