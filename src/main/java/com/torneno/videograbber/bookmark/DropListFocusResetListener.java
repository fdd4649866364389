/*
 * When the watched view loses focus, this makes it unfocusable in touch mode again, undoing what
 * the open-click listener set before showing the list.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;

//处理在使用切换键切换下拉窗时，下拉窗取消焦点时，将子视图的焦点也取消的问题,使切换键重新可用
final class DropListFocusResetListener implements View.OnFocusChangeListener {
	private final View view;

	DropListFocusResetListener(View view) {
		this.view = view;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			this.view.setFocusableInTouchMode(false);
		}
	}
}
