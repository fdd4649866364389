/*
 * Keeps the popup aligned with its anchor when the view tree scrolls. It recomputes the window
 * position from the anchor and stored offsets, updates the above-anchor state and moves the
 * window.
 */
package com.torneno.videograbber.bookmark;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

final class PopupScrollListener
  implements ViewTreeObserver.OnScrollChangedListener
{
  final UUPopupWindow popupWindow;

  PopupScrollListener(UUPopupWindow popupWindow)
  {
    this.popupWindow = popupWindow;
  }

  public final void onScrollChanged()
  {
    View anchor = (View)this.popupWindow.anchorRef.get();
    // If the anchor reference is empty or the popup has no view yet, the scroll is ignored.
    if ((anchor != null) && (this.popupWindow.popupView != null))
    {
      WindowManager.LayoutParams params = (WindowManager.LayoutParams)this.popupWindow.popupView.getLayoutParams();
      this.popupWindow.setAboveAnchor(this.popupWindow.computePosition(anchor, params, this.popupWindow.anchorX, this.popupWindow.anchorY));
      // Passes -1 for width and height and forces the update, moving the window to the params' x
      // and y.
      this.popupWindow.update(params.x, params.y, -1, -1, true);
    }
  }
}
