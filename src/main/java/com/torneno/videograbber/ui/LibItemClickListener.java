package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;

import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.util.VideoUrls;

final class LibItemClickListener implements AdapterView.OnItemClickListener {
	final LibLayout layout;

	LibItemClickListener(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// edit mode
		if (VideoUrls.libraryEditMode) {
			// While VideoUrls.libraryEditMode is set, a tap toggles the row's selection and updates the
			// count instead of playing.
			layout.adapter.toggleItem(position);

			layout.updateSelectedCount();
		} else {
			// position indexes layout.items directly, and entries must be LibraryItem.
			layout.playItem((LibraryItem) layout.items.get(position));
		}
	}
}
