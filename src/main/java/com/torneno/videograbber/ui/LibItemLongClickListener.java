/*
 * Long-press handler for library rows: it opens DialogHelper's item menu for the pressed item, and
 * returning true consumes the press so no ordinary click follows.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.LibraryItem;

final class LibItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final LibLayout layout;

	LibItemLongClickListener(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		DialogHelper.showLibItemMenu(layout.activity, layout, (LibraryItem) layout.items.get(position));

		return true;
	}

}
