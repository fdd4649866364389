/*
 * A dismiss callback bound at construction to one LibLayout. Every menu close writes that layout's
 * selectCountLayout, so those views must exist before a menu using this listener closes.
 */
package com.torneno.videograbber.ui;

import apt.free.video.download.R;

import com.torneno.videograbber.bookmark.DismissListener;

final class SelectCountDismissListener implements DismissListener {
	final LibLayout layout;

	SelectCountDismissListener(LibLayout l) {
		this.layout = l;
	}

	/**
	 * When the menu closes, the select-count area gets its bookmark_select background back.
	 */
	@Override
	public final void onDismiss() {
		layout.selectCountLayout
				.setBackgroundResource(R.drawable.bookmark_select);
	}
}
