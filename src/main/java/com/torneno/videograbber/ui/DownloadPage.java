/*
 * Builds the downloads tab and carries out the actions chosen for a download. Its adapter reads
 * the download manager's shared item list directly. Each action changes that list, the active task
 * list, stored files or database rows, and then calls refresh to toggle the empty view and redraw.
 * Menu actions arrive as label strings matched against localized resources, while taps go straight
 * to the adapter.
 */
package com.torneno.videograbber.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.VideoDownloadTask;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.DisplayUtils;

import java.io.File;
import java.util.Iterator;

public final class DownloadPage {

    MainActivity activity;
    DownloadAdapter adapter;
    private RelativeLayout emptyView;
    private ListView listView;
    private RelativeLayout rootLayout;

    public DownloadPage(MainActivity activity) {
        this.activity = activity;
        rootLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(
                R.layout.activity_main_down, null);
        emptyView = (RelativeLayout) rootLayout.findViewById(R.id.rl_download_no_list);
        listView = (ListView) rootLayout.findViewById(R.id.main_download_list);
        // The placeholder is chosen before the adapter is attached; a null manager list shows it
        // and gives the adapter zero rows.
        if (DownloadManager.items == null || DownloadManager.items.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        adapter = new DownloadAdapter(DownloadManager.items, this.activity);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new DownloadLongClickListener(this));
        listView.setOnItemClickListener(new DownloadClickListener(this));
    }

    /**
     * Matches by object identity, unlike the adapter's equals-based search, so a task is found
     * only when it holds this very item object.
     */
    private static VideoDownloadTask findWorker(DownloadItem item) {
        Iterator<VideoDownloadTask> iterator = DownloadManager.activeTasks.iterator();
        while (iterator.hasNext()) {
            VideoDownloadTask worker = iterator.next();
            if (item == worker.getItem()) {
                return worker;
            }
        }
        return null;
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * For each item it removes the file, the cover when a cover URL is set, and the database row.
     * Only then are all active tasks stopped and both shared lists emptied, so the activity's
     * count becomes zero.
     */
    private void clearAll() {
        Iterator<DownloadItem> items = DownloadManager.items.iterator();
        while (items.hasNext()) {
            DownloadItem item = items.next();
            File file = new File(item.getFilePath());
            if (file.exists()) {
                file.delete();
            }
            if (!TextUtils.isEmpty(item.getCoverUrl())) {
                DisplayUtils.deleteCover(item, activity);
            }
            DownloadDao.deleteByUrl(App.getAppContext(), item.getSourceUrl());
        }
        for (VideoDownloadTask task : DownloadManager.activeTasks) {
            task.stopDownload();
        }
        DownloadManager.items.clear();
        DownloadManager.activeTasks.clear();
        activity.setDownloadCount(DownloadManager.items.size());
        refresh();
    }

    public void refresh() {
        if (DownloadManager.items.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        adapter.setItems(DownloadManager.items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The action is the menu label text, so it is compared with localized strings, and an
     * unmatched label does nothing. Pause and stop change only the status and the task, and the
     * item stays listed.
     */
    public void onAction(String action, DownloadItem item) {
        DebugLog.logError("action is "+action);
        VideoDownloadTask worker = DownloadPage.findWorker(item);
        if (action.equals(activity.getString(R.string.download_pause))) {
            item.setStatus(3);
            if (worker != null) {
                worker.pause();
            }
            this.refresh();
        } else if (action.equals(activity.getString(R.string.download_stop))) {
            item.setStatus(2);
            if (worker != null) {
                worker.stopDownload();
            }
            this.refresh();
        } else if (action.equals(activity.getString(R.string.download_delete))) {
            File file = new File(item.getFilePath());
            if (file.exists()) {
                file.delete();
            }
            if (!TextUtils.isEmpty(item.getCoverPath()))
            {
                DisplayUtils.deleteCover(item,activity);
            }
            DownloadDao.deleteByUrl(App.getAppContext(), item.getSourceUrl());
            if (worker != null) {
                worker.stopDownload();
            }
            // The task leaves the active list, then the item leaves the shared list, and the
            // activity's count is set from the new size.
            DownloadManager.activeTasks.remove(worker);
            DownloadManager.items.remove(item);
            activity.setDownloadCount(DownloadManager.items.size());
            refresh();
        } else if (action.equals(activity.getString(R.string.download_start_downloading))) {
            // Status 1 is set before scheduleDownloads runs, so that call already sees it; no task
            // is started here directly.
            item.setStatus(1);
            DownloadManager.getInstance().scheduleDownloads();
            this.refresh();
        } else if (action.equals(activity.getString(R.string.download_clear))) {
            clearAll();
        }
    }

    public RelativeLayout getRoot()
    {
        return this.rootLayout;
    }
}
