package com.torneno.videograbber.bookmark;

import android.view.View;
import android.view.animation.Animation;

final class EditModeAnimationListener
  implements Animation.AnimationListener
{
  final SecBookMarkActivity activity;

  EditModeAnimationListener(SecBookMarkActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Animations are matched by identity, and the title bars are swapped only once one ends. Any
   * other animation is ignored.
   */
  public final void onAnimationEnd(Animation animation)
  {
    if (animation == this.activity.showAnimation)
    {
      this.activity.editTitleLayout.setVisibility(View.VISIBLE);
      this.activity.normalTitleLayout.setVisibility(View.GONE);
    }
    else if (animation == this.activity.hideAnimation)
    {
      this.activity.editTitleLayout.setVisibility(View.GONE);
      this.activity.normalTitleLayout.setVisibility(View.VISIBLE);
    }
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
