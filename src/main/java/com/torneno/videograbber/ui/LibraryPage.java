/*
 * Builds the library tab, which lists finished downloads read from the database, and carries out
 * the play, share, rename and delete choices from its menus. Each refresh reloads the item list
 * from the database and hands it to the adapter. Renames and single removals instead edit the
 * adapter's list in place. Deleting and renaming also reach activity.libraryLayout, so that field
 * must be set before these run.
 */
package com.torneno.videograbber.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.DisplayUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class LibraryPage {

    MainActivity activity;
    LibraryAdapter adapter;
    List<DownloadItem> items;
    private RelativeLayout emptyView;
    private ListView listView;
    private RelativeLayout rootLayout;

    public LibraryPage(MainActivity activity) {
        this.activity = activity;
        // Items come from queryByFinished with 1, the same query every refresh repeats.
        this.items = DownloadDao.queryByFinished(activity, 1);
        rootLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.activity_main_lib, null);
        emptyView = (RelativeLayout) rootLayout.findViewById(R.id.rl_complete_no_list);
        listView = (ListView) rootLayout.findViewById(R.id.main_lib_list);
        adapter = new LibraryAdapter(this.items, this.activity);
        listView.setAdapter(adapter);
        if (items == null || items.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        listView.setOnItemLongClickListener(new LibraryLongClickListener(this));
        listView.setOnItemClickListener(new LibraryClickListener(this));
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
    }

    public RelativeLayout getRoot()
    {
        return this.rootLayout;
    }

    /**
     * Reloads finished items and updates the empty view. Type 1 then adds the item to the library,
     * type 2 removes it there, and type 3 only reloads. The follow-up goes through
     * activity.libraryLayout rather than this page.
     */
    public void refresh(int type, DownloadItem item) {
        items = DownloadDao.queryByFinished(activity, 1);
        if (items == null || items.size() == 0) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        DebugLog.logError("更新lib info size is "+items.size());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        rootLayout.invalidate();
        activity.rootLayout.invalidate();
        if (type == 1)  //add to library
        {
            if (item != null) {
                activity.libraryLayout.addDownloadedItem(item);
            }
        } else if (type == 2)  //delete
        {
            activity.libraryLayout.removeItem(item);
        }

    }

    /**
     * Sends an mp4 VIEW intent asking for landscape. A file already gone from disk only shows the
     * play error toast.
     */
    public void play(DownloadItem item) {
        String path = item.getFilePath();
        File file=new File(path);
        if (file.exists()) {
            Intent it = new Intent("android.intent.action.VIEW");

            Uri uri = Uri.parse("file:///" + item.getFilePath());
            DebugLog.logError("播放name "+item.getFilePath()+"   \n "+uri.getEncodedPath());
            it.setDataAndType(uri, "video/mp4");

            it.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           
            activity.startActivity(it);
        } else
        {
        	Toast.makeText(activity, activity.getString(R.string.play_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the first adapter entry with the same path and points its title and path at the new
     * name in the same folder, e.g. "/sdcard/v/a.mp4" with "b.mp4" gives "/sdcard/v/b.mp4". Only
     * the entry and its database row change; the file itself is not moved here.
     */
    public void renameItem(DownloadItem item, String newName) {
        List<DownloadItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            DownloadItem entry = list.get(i);
            DebugLog.logError("完成："+entry.getFilePath()+"本地："+item.getFilePath());
            if (entry.getFilePath().equals(item.getFilePath())) {
                String filepath = entry.getFilePath();

                File file = new File(filepath);

                entry.setTitle(newName);
                entry.setFilePath(file.getParent() + "/" + newName);

                DownloadDao.updateTitleAndPath(activity, entry);
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void clearAll() {
        // The iterator walks the list captured at the start, even though each refresh assigns a
        // new list to items. Each pass deletes one database row and reloads, and files stay on
        // disk.
        Iterator<DownloadItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            DownloadDao.deleteByUrl(App.getAppContext(), item.getSourceUrl());
            refresh(3, item);
        }
    }

    /**
     * The database row goes first, so the refresh that follows no longer lists the item and also
     * asks the library layout to remove it. The file and cover are deleted afterwards.
     */
    public void delete(DownloadItem item) {
        DownloadDao.deleteByUrl(App.getAppContext(), item.getSourceUrl());
        refresh(2, item);
        File file = new File(item.getFilePath());
        DebugLog.logError("文件地址：" + item.getFilePath());
        if (file.exists()) {
            file.delete();
        }
        DisplayUtils.deleteCover(item,activity);
    }

    /**
     * Codes are 0 play, 1 share, 2 rename, 3 delete one and 4 delete all. Codes 3 and 4 only open
     * confirmation dialogs, and other codes are ignored.
     */
    public void onMenuAction(int type, DownloadItem item) {
        switch (type) {
            case 0: {
                play(item);
                break;
            }
            case 1: {
                // share
                String shareTitle = activity.getResources()
                        .getString(R.string.share_title);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                // Only the item's page URL is shared, prefixed by the share title.
                intent.putExtra(Intent.EXTRA_TEXT, shareTitle + ":" + item.getPageUrl());
                activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
                break;
            }
            case 2: {
                DialogHelper.showRenameDialog(activity, item, new RenameCallback(this));
                break;
            }
            case 3: {
                DialogHelper.showDeleteItemDialog(activity, this, item);
                break;
            }
            case 4: {
                DialogHelper.showDeleteAllDialog(activity, this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes the first adapter entry with a matching file path, then its database row. The break
     * ends the loop right after removal, so no shifted index is visited, and the file stays on
     * disk.
     */
    public void removeItem(DownloadItem item) {
        List<DownloadItem> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            DownloadItem entry = items.get(i);
            if (entry.getFilePath().equals(item.getFilePath())) {
                items.remove(i);

                DownloadDao.deleteByUrl(activity, entry.getSourceUrl());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
