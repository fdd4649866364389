package com.torneno.videograbber.bookmark;

import android.view.KeyEvent;
import android.view.View;

final class MenuKeyListener
  implements View.OnKeyListener
{
  final PulldownMenu menu;

  MenuKeyListener(PulldownMenu paramPulldownMenu)
  {
    this.menu = paramPulldownMenu;
  }

  /**
   * 82 is KEYCODE_MENU and 4 is KEYCODE_BACK. Either one closes a showing popup on key up (action
   * 1). Every key is consumed.
   */
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    if ((paramInt == 82) && (this.menu.popupWindow.isShowing()) && (paramKeyEvent.getAction() == 1))
      this.menu.popupWindow.dismiss();
    else if ((paramInt == 4) && (this.menu.popupWindow.isShowing()) && (paramKeyEvent.getAction() == 1))
      this.menu.popupWindow.dismiss();
    return true;
  }
}
