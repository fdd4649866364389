/*
 * Key listener for the pulldown menu's content view that closes the popup when Menu or Back is
 * released.
 */
package com.torneno.videograbber.bookmark;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
  implements View.OnKeyListener
{
  final PulldownMenu menu;

  MenuKeyListener(PulldownMenu menu)
  {
    this.menu = menu;
  }

  /**
   * Menu or Back closes a showing popup on key up. Every key is consumed.
   */
  public final boolean onKey(View view, int keyCode, KeyEvent event)
  {
    // Only ACTION_UP dismisses, so the key-down event of the same press is swallowed without
    // effect.
    if ((keyCode == KeyEvent.KEYCODE_MENU) && (this.menu.popupWindow.isShowing()) && (event.getAction() == KeyEvent.ACTION_UP))
      this.menu.popupWindow.dismiss();
    else if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.menu.popupWindow.isShowing()) && (event.getAction() == KeyEvent.ACTION_UP))
      this.menu.popupWindow.dismiss();
    // Because every key returns true, none reaches other handlers while this view has focus.
    return true;
  }
}
