package com.torneno.videograbber.ui;

import com.torneno.videograbber.bookmark.MenuSelectListener;

final class LibSelectionListener implements MenuSelectListener {
	final LibLayout layout;

	LibSelectionListener(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final void onSelect(int idx) {
		// Index 0 selects every row and any other index clears the selection. After that the count
		// and rows refresh.
		if (0 == idx) {
			layout.adapter.selectAll(true);
		} else {
			layout.adapter.selectAll(false);
		}

		layout.updateSelectedCount();
		layout.adapter.notifyDataSetChanged();
	}
}
