/*
 * Opens the drop-down below the tapped view after making it focusable in touch mode and giving it
 * focus.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;

// 下拉列表事件
final class FocusOpenClickListener implements View.OnClickListener {
	private final View view;
	private final DropListPopup dropList;

	FocusOpenClickListener(View view, DropListPopup dropList) {
		this.view = view;
		this.dropList = dropList;
	}

	@Override
	public final void onClick(View v) {
		// Focus is enabled first because a view not focusable in touch mode cannot take focus from
		// a tap.
		this.view.setFocusableInTouchMode(true);
		this.view.requestFocus();
		dropList.show(this.view);
	}

}
