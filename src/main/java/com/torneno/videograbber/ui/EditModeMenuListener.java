/*
 * Menu callback bound to one LibLayout at construction; every handled index calls the same
 * enterEditMode.
 */
package com.torneno.videograbber.ui;

import com.torneno.videograbber.bookmark.MenuSelectListener;

final class EditModeMenuListener implements MenuSelectListener {
	final LibLayout layout;

	EditModeMenuListener(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final void onSelect(int idx) {
		// Indices 0 and 1 both enter edit mode; any other index does nothing.
		if (0 == idx) {
			layout.enterEditMode();
		} else if (1 == idx) {
			layout.enterEditMode();
		}
	}
}
