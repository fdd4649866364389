/*
 * Applies a finished scan to the library screen on the handler's thread: message 1 replaces the
 * items with the List in msg.obj, hides the progress view and switches between the list and the
 * empty view.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class LibLayoutHandler extends Handler {
	final LibLayout layout;

	LibLayoutHandler(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			layout.items.clear();

			final List l = (List) msg.obj;
			// A null list leaves items empty, so the empty view is shown.
			if (l != null) {
				layout.items.addAll(l);
			}

			layout.progressView.setVisibility(View.GONE);
			if (layout.items.isEmpty()) {
				layout.listView.setVisibility(View.GONE);
				layout.emptyView.setVisibility(View.VISIBLE);
			} else {
				layout.listView.setVisibility(View.VISIBLE);
				layout.emptyView.setVisibility(View.GONE);
				layout.adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
}
