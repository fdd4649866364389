/*
 * Opens the drop-down below the tapped row after giving that row focus.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;

// 下拉列表事件
final class DropListOpenClickListener implements View.OnClickListener {
	private final View view;
	private final DropListPopup dropList;

	DropListOpenClickListener(View view, DropListPopup dropList) {
		this.view = view;
		this.dropList = dropList;
	}

	@Override
	public final void onClick(View v) {
		// Touch-mode focus is enabled before requestFocus because a view not focusable in touch
		// mode cannot take focus here; DropListFocusResetListener clears it again.
		this.view.setFocusableInTouchMode(true);
		this.view.requestFocus();
		dropList.show(this.view);
	}

}
