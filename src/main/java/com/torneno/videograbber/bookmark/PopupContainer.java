package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root frame of the popup. Touches pass through an optional interceptor, and touches outside the
 * content close the popup.
 */
final class PopupContainer extends FrameLayout
{
  final UUPopupWindow popupWindow;

  public PopupContainer(UUPopupWindow popupWindow, Context context)
  {
    super(context);
    this.popupWindow = popupWindow;
  }

  public final boolean dispatchTouchEvent(MotionEvent event)
  {
    // An interceptor returning true consumes the event before any child sees it.
    if ((this.popupWindow.touchInterceptor != null) && (this.popupWindow.touchInterceptor.onTouch(this, event)))
      return true;
    return super.dispatchTouchEvent(event);
  }

  protected final int[] onCreateDrawableState(int extraSpace)
  {
    // When the popup sits above its anchor, one extra state slot is reserved and EXTRA_STATE_SET
    // is merged into it.
    if (this.popupWindow.aboveAnchor)
    {
      int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      View.mergeDrawableStates(drawableState, UUPopupWindow.EXTRA_STATE_SET);
      return drawableState;
    }
    return super.onCreateDrawableState(extraSpace);
  }

  /**
   * ACTION_DOWN outside the bounds and ACTION_OUTSIDE both dismiss and report the event as handled.
   */
  public final boolean onTouchEvent(MotionEvent event)
  {
    boolean bool = true;
    int x = (int)event.getX();
    int y = (int)event.getY();
    // a touch outside the content or an outside-touch event closes the popup
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= getWidth()) || (y < 0) || (y >= getHeight())))
      this.popupWindow.dismiss();
    else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
      this.popupWindow.dismiss();
    else
      bool = super.onTouchEvent(event);
    return bool;
  }

  public final void sendAccessibilityEvent(int eventType)
  {
    // Accessibility events go to the content view when one is set, rather than this wrapper.
    if (this.popupWindow.contentView != null)
    {
      this.popupWindow.contentView.sendAccessibilityEvent(eventType);
      return;
    }
    super.sendAccessibilityEvent(eventType);
  }
}
