/*
 * The no-argument Handler binds to the constructing thread's looper, so messages sent from any
 * thread run initCursor on that thread.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Every message refreshes the owner's tabs, whatever its what value.
 */
final class CursorInitHandler extends Handler {
	final DownloadManagerView owner;

	CursorInitHandler(DownloadManagerView o) {
		this.owner = o;
	}

	@Override
	public final void handleMessage(Message msg) {
		DownloadManagerView.initCursor(owner);
	}
}
