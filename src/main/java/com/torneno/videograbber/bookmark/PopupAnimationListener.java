package com.torneno.videograbber.bookmark;

import android.view.animation.Animation;

final class PopupAnimationListener
  implements Animation.AnimationListener
{
  final UUPopupWindow popupWindow;

  PopupAnimationListener(UUPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  /**
   * skipExitAnimation stays true while the animation runs and is cleared only after the window is
   * removed.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    this.popupWindow.dismissImmediately();
    this.popupWindow.skipExitAnimation = false;
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
    this.popupWindow.skipExitAnimation = true;
  }
}
