/*
 * Renames a finished video's file inside its folder, appending .mp4 when it is missing, e.g.
 * "trip" becomes file "trip.mp4" while the item title stays "trip". A missing source, an existing
 * target or a failed renameTo each show the same failure toast and change nothing.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.database.DownloadDao;

import java.io.File;

final class RenameCallback implements OnRenameListener {

    final LibraryPage page;

    RenameCallback(LibraryPage page) {
        this.page = page;
    }

    @Override
    public void onRename(DownloadItem item, String newName) {
        String filepath = item.getFilePath();
        File file = new File(filepath);
        if (file.exists()) {
            String folder = file.getParent();
            String title = newName;
            if (!title.endsWith(".mp4")) {
                title = newName + ".mp4";
            }
            File newFile = new File(folder, title);
            if (newFile.exists()) {
                Toast.makeText(page.activity, R.string.complete_rename_fail, Toast.LENGTH_SHORT).show();
            }
            else {
            if (file.renameTo(newFile)) {
                // The library layout is told before the item changes, so it still receives the old
                // path and title; the adapter and database row are updated after.
                page.activity.libraryLayout.renameItem(item, title);
                item.setTitle(newName);
                item.setFilePath(newFile.getAbsolutePath());
                page.adapter.notifyDataSetChanged();
                DownloadDao.updateTitleAndPath(page.activity, item);
            } else {
                Toast.makeText(page.activity, R.string.complete_rename_fail, Toast.LENGTH_SHORT).show();
            }
            }
        } else {
            Toast.makeText(page.activity, R.string.complete_rename_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
