/*
 * Handles a tap on a drop-down row: it records the row as selected, redraws, closes the popup,
 * then tells the selection listener.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.widget.AdapterView;

final class DropListItemClickListener implements AdapterView.OnItemClickListener {
	final DropListPopup owner;

	DropListItemClickListener(DropListPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		
		// The selection is stored before the listener runs, so getSelectedIndex already returns
		// the new position inside the callback.
		owner.adapter.setSelectedPosition(position);
		owner.adapter.notifyDataSetChanged();
		owner.popup.dismiss();
		if(owner.listener != null){
			owner.listener.onItemSelected(position);
		}
	}
}
