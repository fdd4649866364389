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

  public PopupContainer(UUPopupWindow paramUUPopupWindow, Context paramContext)
  {
    super(paramContext);
    this.popupWindow = paramUUPopupWindow;
  }

  public final boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // An interceptor returning true consumes the event before any child sees it.
    if ((this.popupWindow.touchInterceptor != null) && (this.popupWindow.touchInterceptor.onTouch(this, paramMotionEvent)))
      return true;
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  protected final int[] onCreateDrawableState(int paramInt)
  {
    // When the popup sits above its anchor, one extra state slot is reserved and EXTRA_STATE_SET
    // is merged into it.
    if (this.popupWindow.aboveAnchor)
    {
      int[] arrayOfInt2 = super.onCreateDrawableState(paramInt + 1);
      View.mergeDrawableStates(arrayOfInt2, UUPopupWindow.EXTRA_STATE_SET);
      return arrayOfInt2;
    }
    int[] arrayOfInt1 = super.onCreateDrawableState(paramInt);
    return arrayOfInt1;
  }

  /**
   * Action 0 is ACTION_DOWN and 4 is ACTION_OUTSIDE. Both dismiss and report the event as handled.
   */
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    // a touch outside the content or an outside-touch event closes the popup
    if ((paramMotionEvent.getAction() == 0) && ((i < 0) || (i >= getWidth()) || (j < 0) || (j >= getHeight())))
      this.popupWindow.dismiss();
    else if (paramMotionEvent.getAction() == 4)
      this.popupWindow.dismiss();
    else
      bool = super.onTouchEvent(paramMotionEvent);
    return bool;
  }

  public final void sendAccessibilityEvent(int paramInt)
  {
    // Accessibility events go to the content view when one is set, rather than this wrapper.
    if (this.popupWindow.contentView != null)
    {
      this.popupWindow.contentView.sendAccessibilityEvent(paramInt);
      return;
    }
    super.sendAccessibilityEvent(paramInt);
  }
}
