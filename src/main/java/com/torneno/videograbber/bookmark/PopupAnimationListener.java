/*
 * Ties the popup's exit animation to its dismissal. skipExitAnimation is set while the animation
 * runs. When it ends, the popup is dismissed at once and the flag is cleared.
 */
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

  public final void onAnimationEnd(Animation animation)
  {
    this.popupWindow.dismissImmediately();
    this.popupWindow.skipExitAnimation = false;
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
    this.popupWindow.skipExitAnimation = true;
  }
}
