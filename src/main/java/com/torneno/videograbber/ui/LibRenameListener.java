/*
 * Handles a rename for one LibraryItem of a LibLayout; the new file stays in the old file's
 * directory. The toast appears when the source is gone, the target name is taken, or renameTo
 * returns false, and then nothing changes.
 */
package com.torneno.videograbber.ui;

import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.LibraryItem;

import java.io.File;

/**
 * Renames a finished video on disk. On success it updates the library item, the list and the
 * finished page; any failure shows the same toast.
 */
final class LibRenameListener implements OnRenameListener {
	final LibLayout layout;
	private final LibraryItem item;

	LibRenameListener(LibLayout l, LibraryItem item) {
		this.layout = l;
		this.item = item;
	}

	@Override
	public final void onRename(DownloadItem downloadItem, String newName) {
		// getFilePath must not be null: new File(null) throws NullPointerException.
		final File oldFile = new File(downloadItem.getFilePath());
		if (!oldFile.exists()) {
			Toast.makeText(layout.activity, R.string.complete_rename_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// newName already ends with the old extension (RenameClickListener adds it).
		final String fileName = newName;

		final File newFile = new File(oldFile.getParent(), fileName);
		// An existing file with the target name is never overwritten.
		if (newFile.exists()) {
			Toast.makeText(layout.activity, R.string.complete_rename_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (oldFile.renameTo(newFile)) {
			// Name and path both change, so the row shows the new name and later actions use the
			// moved file.
			this.item.name = fileName;
			this.item.path = newFile.getAbsolutePath();
			layout.adapter.notifyDataSetChanged();

			// The finished page hears of the rename only after the move succeeded.
			layout.activity.downloadPanel.finishedPage.renameItem(downloadItem, newName);
		} else {
			Toast.makeText(layout.activity, R.string.complete_rename_fail,
					Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
