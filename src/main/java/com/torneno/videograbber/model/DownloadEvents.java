/*
 * Static helpers that broadcast through ContextHolder.context, which DownloadService sets when it
 * is created. Progress, list and item changes all send the same UPDATE intent with no extras; only
 * notifyFinished sends FINISH, with the index under "which" and the item under "down".
 */
package com.torneno.videograbber.model;

import android.content.Intent;

import com.torneno.videograbber.util.context.ContextHolder;

/** Turns download events into the broadcasts that the main screen listens for. */
public final class DownloadEvents {
	public static final String UPDATE = "com.torneno.videograbber.download_task_update_broacast";
	public static final String FINISH = "com.torneno.videograbber.download_task_finish_broacast";

	public static void notifyProgress() {
		ContextHolder.context.sendBroadcast(new Intent(UPDATE));
	}

	public static void notifyListChanged() {
		ContextHolder.context.sendBroadcast(new Intent(UPDATE));
	}

	public static void notifyChange(int which, DownloadItem item) {
		ContextHolder.context.sendBroadcast(new Intent(UPDATE));
	}

	public static void notifyFinished(int which, DownloadItem item) {
		// The item goes as a Serializable extra, so receivers get a deserialized copy and changes
		// to it do not reach this item.
		ContextHolder.context.sendBroadcast(new Intent(FINISH).putExtra("which", which).putExtra("down", item));
	}
}
