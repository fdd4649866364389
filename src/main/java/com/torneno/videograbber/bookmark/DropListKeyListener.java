/*
 * Closes the drop-down popup when Menu or Back is released while the popup is showing.
 */
package com.torneno.videograbber.bookmark;

import android.view.KeyEvent;
import android.view.View;

final class DropListKeyListener implements View.OnKeyListener {
	final DropListPopup owner;

	DropListKeyListener(DropListPopup owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU) && owner.popup.isShowing()
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// 如果菜单现在是可见的，则隐藏菜单
			owner.popup.dismiss();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && owner.popup.isShowing()
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// 如果菜单现在是可见的，则隐藏菜单
			owner.popup.dismiss();
		}
		// Returns true for every key, so all key events reaching the popup's root view count as
		// consumed, including those it ignores.
		return true;
	}
}
