/*
 * A single-method callback; implementations carry out the rename of the given download item.
 */
package com.torneno.videograbber.ui;

import com.torneno.videograbber.model.DownloadItem;

/**
 * Receives an item and the full new file name, including its suffix.
 */
public interface OnRenameListener {
    void onRename(DownloadItem item, String newName);
}
