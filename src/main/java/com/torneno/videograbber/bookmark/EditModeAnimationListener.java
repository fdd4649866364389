package com.torneno.videograbber.bookmark;

import android.view.animation.Animation;

final class EditModeAnimationListener
  implements Animation.AnimationListener
{
  final SecBookMarkActivity activity;

  EditModeAnimationListener(SecBookMarkActivity paramSecBookMarkActivity)
  {
    this.activity = paramSecBookMarkActivity;
  }

  /**
   * Animations are matched by identity, and the title bars are swapped only once one ends. 0 is
   * View.VISIBLE and 8 is View.GONE. Any other animation is ignored.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    if (paramAnimation == this.activity.showAnimation)
    {
      this.activity.editTitleLayout.setVisibility(0);
      this.activity.normalTitleLayout.setVisibility(8);
    }
    else if (paramAnimation == this.activity.hideAnimation)
    {
      this.activity.editTitleLayout.setVisibility(8);
      this.activity.normalTitleLayout.setVisibility(0);
    }
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
