/*
 * Shows a popup in its own panel window, either anchored below or above a view or at a fixed
 * location. setContentView must come first, since it supplies the Context and WindowManager; the
 * show methods then build layout params through createLayoutParams and adjustFlags, wrap the
 * content in a PopupContainer when a background is set, and add the result with addToWindow. A
 * drop-down popup keeps a weak reference to its anchor and a scroll listener on the anchor's
 * ViewTreeObserver, and the update methods recompute position, size and flags and push them with
 * updateViewLayout.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * PopupWindow variant that keeps its own state and adds its view straight to the WindowManager.
 * The show and update overrides never call the superclass. dismiss() starts the exit animation
 * (with none set, it removes the window), while dismissImmediately() removes the window.
 */
public class UUPopupWindow extends PopupWindow {
	static final int[] EXTRA_STATE_SET = new int[0];
	/**
	 * A single listener instance, so detachScrollListener can remove the same object it added.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener = new PopupScrollListener(this);

	private DismissListener dismissListener;
	private Context context;
	private WindowManager windowManager;
	private boolean focusable;
	private int inputMethodMode = INPUT_METHOD_FROM_FOCUSABLE;
	private int softInputMode;
	private boolean touchable = true;
	private boolean outsideTouchable = false;
	private boolean clippingEnabled = true;
	private boolean ignoreCheekPress = false;
	private int height;
	private int width;
	View contentView;
	private Drawable background;
	private Drawable aboveAnchorBackground;
	private Drawable defaultBackground;
	boolean aboveAnchor;
	View.OnTouchListener touchInterceptor;
	private int[] anchorLocation = new int[2];
	private int[] screenLocation = new int[2];
	private int popupWidth;
	private int popupHeight;
	/**
	 * Weak, so the popup does not keep the anchor from being collected; detachScrollListener
	 * tolerates a cleared reference.
	 */
	WeakReference anchorRef;
	private boolean showing;
	private boolean showingAsDropDown;
	private Rect tmpRect = new Rect();
	/**
	 * A negative width or height mode, such as MATCH_PARENT or WRAP_CONTENT, overrides the pixel
	 * size in showAsDropDown and in update.
	 */
	private int layoutHeightMode;
	private int layoutWidthMode;
	View popupView;
	private int frameWidth;
	private int frameHeight;
	/**
	 * Offsets from the anchor saved by attachScrollListener, reused when update is called without
	 * new offsets.
	 */
	int anchorY;
	int anchorX;
	private int animationStyle = -1;
	private Animation exitAnimation;
	private View exitTarget;
	/**
	 * When true and an exit animation is set, dismiss does nothing.
	 */
	boolean skipExitAnimation = false;
	
	public UUPopupWindow() {
	}

	public UUPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UUPopupWindow(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public UUPopupWindow(View contentView) {
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Clears the six flags this popup manages and sets each again from the fields, so repeated
	 * calls give the same result. A non-focusable popup that needs the input method gets
	 * NOT_FOCUSABLE plus ALT_FOCUSABLE_IM; a focusable one that does not need it gets only
	 * ALT_FOCUSABLE_IM.
	 */
	private int adjustFlags(int flags) {
		flags = flags & ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (ignoreCheekPress) {
			flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
		}
		if (!focusable) {
			flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if (inputMethodMode == INPUT_METHOD_NEEDED) {
				flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
			}
		} else if (inputMethodMode == INPUT_METHOD_NOT_NEEDED) {
			flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		}
		if (!touchable) {
			flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		if (outsideTouchable) {
			flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		}
		if (!clippingEnabled) {
			flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		}
		return flags;
	}

	/**
	 * Also copies width and height into the frame sizes. The pixel format follows the background's
	 * opacity, or is translucent without one, and the panel type with the given token attaches the
	 * popup to that token's window.
	 */
	private WindowManager.LayoutParams createLayoutParams(IBinder binder) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = frameWidth = width;
		params.height = frameHeight = height;

		if (background != null) {
			params.format = background.getOpacity();
		} else {
			params.format = PixelFormat.TRANSLUCENT;
		}

		params.flags = adjustFlags(params.flags);
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.token = binder;
		params.softInputMode = softInputMode;
		params.setTitle("PopupWindow:" + Integer.toHexString(hashCode()));
		return params;
	}

	/**
	 * Detaches from any previous anchor first, so the listener is never left on an old anchor,
	 * then records the offsets.
	 */
	private void attachScrollListener(View view, int x, int y) {
		detachScrollListener();
		anchorRef = new WeakReference(view);
		
		ViewTreeObserver obs = view.getViewTreeObserver();
		
		if (obs != null)
		{
			obs.addOnScrollChangedListener(scrollListener);
		}
		this.anchorX = x;
		this.anchorY = y;
	}

	private void updateAnchored(View target, boolean recompute, int x, int y,
			int width, int height) {
		// Does nothing unless showing. The anchor is re-attached when it changed or when new
		// offsets differ from the saved ones; a width or height of -1 keeps the last popup size,
		// and any other value is stored.
		if (isShowing() && contentView != null) {
			if (anchorRef == null
					|| anchorRef.get() != target
					|| (recompute && (anchorX != x || anchorY != y))) {
				attachScrollListener(target, x, y);
			}

			WindowManager.LayoutParams params;
			params = (WindowManager.LayoutParams) popupView.getLayoutParams();
			if (width == -1) {
				width = popupWidth;
			} else {
				popupWidth = width;
			}
			if (height == -1) {
				height = popupHeight;
			} else {
				popupHeight = height;
			}

			int oldx = params.x;
			int oldy = params.y;
			if (recompute) {
				setAboveAnchor(computePosition(target, params, x, y));
			} else {
				setAboveAnchor(computePosition(target, params, anchorX, anchorY));
			}

			// The last argument forces a window update when the recomputed position moved.
			update(params.x, params.y, width, height, oldx != params.x
					|| oldy != params.y);
		}

	}

	private void preparePopupView(WindowManager.LayoutParams params) {
		// Throws unless setContentView has supplied a content view, context and WindowManager.
		// With a background, the content is added to a PopupContainer that fills it, so the
		// background draws behind it; without one the content view is the window view.
		if (contentView == null || context == null || windowManager == null) {
			throw new IllegalStateException("You must specify a valid content view by calling setContentView() before attempting to show the popup.");
		}

		if (background != null) {
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			if (layoutParams != null) {
				int height = layoutParams.height;
			}

			PopupContainer container = new PopupContainer(this, context);

			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			container.setBackgroundDrawable(background);
			container.addView(contentView, fParams);
			popupView = container;
		} else {
			popupView = contentView;
		}

		// computePosition reads these to test whether the popup fits.
		popupWidth = params.width;
		popupHeight = params.height;
	}

	/**
	 * Acts only when the side changes. With a separate above-anchor background it swaps drawables;
	 * otherwise it refreshes the drawable state of the window view.
	 */
	void setAboveAnchor(boolean aboveAnchor) {
		if (aboveAnchor != this.aboveAnchor) {
			this.aboveAnchor = aboveAnchor;

			if (background != null) {
				if (aboveAnchorBackground != null) {
					if (this.aboveAnchor) {
						popupView.setBackgroundDrawable(aboveAnchorBackground);
					} else {
						popupView.setBackgroundDrawable(defaultBackground);
					}
				} else {
					popupView.refreshDrawableState();
				}
			}
		}
	}

	/**
	 * Places the popup under the anchor first. If it would pass the visible frame's bottom or the
	 * root's right edge, it asks the anchor to scroll into view, rereads the location and puts the
	 * popup on the side with more room. Example with yoff 0, frame and root 0 to 800, popup height
	 * 300 and the anchor at y 600 with height 50: 650 + 300 > 800, space below is 150 and above
	 * 600, so the popup opens upward with gravity BOTTOM and y = 800 - 600 = 200.
	 */
	final boolean computePosition(View target,
			WindowManager.LayoutParams params, int x, int y) {
		boolean onTop = false;

		target.getLocationInWindow(anchorLocation);
		params.x = anchorLocation[0] + x;
		params.y = anchorLocation[1] + target.getHeight() + y;

		params.gravity = Gravity.LEFT | Gravity.TOP;

		target.getLocationOnScreen(this.screenLocation);

		Rect displayFrame = new Rect();
		target.getWindowVisibleDisplayFrame(displayFrame);

		View root = target.getRootView();

		if (params.y + popupHeight > displayFrame.bottom
				|| params.x + popupWidth - root.getWidth() > 0) {

			int scrollX = target.getScrollX();
			int scrollY = target.getScrollY();
			Rect rect = new Rect(scrollX, scrollY, popupWidth + scrollX + x,
					popupHeight + scrollY + target.getHeight() + y);
			target.requestRectangleOnScreen(rect, true);

			target.getLocationInWindow(anchorLocation);

			params.x = anchorLocation[0] + x;
			params.y = anchorLocation[1] + target.getHeight() + y;

			target.getLocationOnScreen(this.screenLocation);

			int bottom = displayFrame.bottom - screenLocation[1] - target.getHeight()
					- y;
			int top = screenLocation[1] - y - displayFrame.top;
			onTop = (bottom < top);

			if (onTop) {
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
				params.y = root.getHeight() - anchorLocation[1] + y;
			} else {
				params.y = anchorLocation[1] + target.getHeight() + y;
			}
		}
		// Vertical display clipping is added in every case, on top of whichever gravity was
		// chosen.
		params.gravity |= Gravity.DISPLAY_CLIP_VERTICAL;

		return onTop;
	}

	private void addToWindow(WindowManager.LayoutParams params) {
		params.packageName = context.getPackageName();

		// An add failure is logged and leaves the popup not showing, so a later show can add it.
		try {
		    windowManager.addView(popupView, params);
		} catch (Exception e) {
			e.printStackTrace();
			detachScrollListener();
			if (popupView != contentView && popupView instanceof ViewGroup) {
				((ViewGroup) popupView).removeView(contentView);
			}
			popupView = null;
			showing = false;
		}
	}

	/**
	 * anchorRef is cleared even when the anchor was already collected.
	 */
	private void detachScrollListener() {
		View anchor = null;
		if (anchorRef != null) {
			anchor = (View) anchorRef.get();
		}
		if (anchor != null) {
			ViewTreeObserver obs = anchor.getViewTreeObserver();
			obs.removeOnScrollChangedListener(scrollListener);
		}
		anchorRef = null;
	}

	public final void dismissImmediately() {
		// removeView sits in a try with finally so the popup is marked not showing even if removal
		// throws. The content view is taken out of its container so a later show can add it to a
		// new one. The dismiss listener fires once and is then cleared, so it must be set again
		// for the next show.
		if (isShowing() && popupView != null) {
			detachScrollListener();
			try {
				windowManager.removeView(popupView);
			} finally {
				if (popupView != contentView
						&& popupView instanceof ViewGroup) {
					((ViewGroup) popupView).removeView(contentView);
				}
				popupView = null;
				showing = false;

				if (dismissListener != null) {
					dismissListener.onDismiss();
					dismissListener = null;
				}
			}
		}
	}

	/**
	 * Replaces the animation's own listener with a PopupAnimationListener; after this, dismiss
	 * starts the animation on target instead of removing the window itself.
	 */
	public final void setExitAnimation(View target, Animation exitAnim) {
		exitTarget = target;
		exitAnim.setAnimationListener(new PopupAnimationListener(this));
		exitAnimation = exitAnim;
	}

	public final void setOnDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void dismiss() {
		if (exitAnimation == null) {
			dismissImmediately();
		} else if (!skipExitAnimation) {
			exitTarget.startAnimation(exitAnimation);
		}
	}

	@Override
	public int getAnimationStyle() {
		return animationStyle;
	}

	@Override
	public Drawable getBackground() {
		return background;
	}

	@Override
	public View getContentView() {
		return contentView;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getInputMethodMode() {
		return inputMethodMode;
	}

	@Override
	public int getMaxAvailableHeight(View anchor) {
		return getMaxAvailableHeight(anchor, 0);
	}

	/**
	 * Returns the larger of the space below and above the anchor, less the background's vertical
	 * padding. With frame 0 to 800, anchor at screen y 300 with height 40 and yOffset 10, below is
	 * 800 - 340 - 10 = 450 and above is 300 + 10 = 310, so 450, or 434 with 8 pixels of padding
	 * top and bottom.
	 */
	@Override
	public int getMaxAvailableHeight(View anchor, int yOffset) {
		Rect displayFrame = new Rect();
		anchor.getWindowVisibleDisplayFrame(displayFrame);

		final int[] anchorPos = anchorLocation;
		anchor.getLocationOnScreen(anchorPos);

		int bottomEdge = displayFrame.bottom;

		int distanceToBottom = bottomEdge - (anchorPos[1] + anchor.getHeight())
				- yOffset;
		int distanceFromTop = anchorPos[1] - displayFrame.top + yOffset;

		int returnedHeight = Math.max(distanceToBottom, distanceFromTop);
		if (null != background) {
			background.getPadding(tmpRect);
			returnedHeight -= tmpRect.top + tmpRect.bottom;
		}

		return returnedHeight;
	}

	@Override
	public int getSoftInputMode() {
		return softInputMode;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public boolean isAboveAnchor() {
		return aboveAnchor;
	}

	@Override
	public boolean isClippingEnabled() {
		return clippingEnabled;
	}

	@Override
	public boolean isFocusable() {
		return focusable;
	}

	@Override
	public boolean isOutsideTouchable() {
		return outsideTouchable;
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public boolean isTouchable() {
		return touchable;
	}

	@Override
	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		this.background = background;
	}

	@Override
	public void setClippingEnabled(boolean enabled) {
		clippingEnabled = enabled;
	}

	@Override
	public void setContentView(View contentView) {
		// Ignored while showing. The context and WindowManager come from the first content view
		// and are kept for later ones.
		if (isShowing()) {
			return;
		}

		this.contentView = contentView;
		if (context == null) {
			context = this.contentView.getContext();
		}
		if (null == windowManager) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
	}

	@Override
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void setIgnoreCheekPress() {
		ignoreCheekPress = true;
	}

	@Override
	public void setInputMethodMode(int method) {
		inputMethodMode = method;
	}

	@Override
	public void setOutsideTouchable(boolean touchable) {
		outsideTouchable = touchable;
	}

	@Override
	public void setSoftInputMode(int softInputMode) {
		this.softInputMode = softInputMode;
	}

	@Override
	public void setTouchInterceptor(View.OnTouchListener l) {
		touchInterceptor = l;
	}

	@Override
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public void setWindowLayoutMode(int widthSpec, int heightSpec) {
		layoutWidthMode = widthSpec;
		layoutHeightMode = heightSpec;
	}

	@Override
	public void showAsDropDown(View anchor) {
		showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Does nothing while already showing or without a content view. showing is set before
		// addToWindow, which resets it if the add fails.
		if (!isShowing() && contentView != null) {
			attachScrollListener(anchor, xoff, yoff);
			showing = true;
			showingAsDropDown = true;

			WindowManager.LayoutParams params = createLayoutParams(anchor
					.getWindowToken());

			preparePopupView(params);
			setAboveAnchor(computePosition(anchor, params, xoff, yoff));

			// Negative layout modes are applied only after positioning, so computePosition uses
			// the pixel size.
			if (layoutHeightMode < 0) {
				params.height = frameHeight = layoutHeightMode;
			}
			if (layoutWidthMode < 0) {
				params.width = frameWidth = layoutWidthMode;
			}

			// Window animations are always off; animationStyle is only stored and returned.
			params.windowAnimations = 0;

			addToWindow(params);
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// A located popup has no anchor, so any scroll listener from an earlier drop-down is
		// removed; NO_GRAVITY becomes LEFT | TOP and x and y are used unchanged.
		if (!isShowing() && contentView != null) {
			detachScrollListener();
			showing = true;
			showingAsDropDown = false;

			WindowManager.LayoutParams params = createLayoutParams(parent
					.getWindowToken());

			params.windowAnimations = 0;
			preparePopupView(params);
			if (gravity == Gravity.NO_GRAVITY) {
				gravity = Gravity.LEFT | Gravity.TOP;
			}
			params.gravity = gravity;

			params.x = x;
			params.y = y;

			addToWindow(params);
		}
	}

	@Override
	public void update() {
		// Reapplies only the flags and the animation setting, and calls updateViewLayout only if
		// one of them changed.
		boolean needUpdate = false;
		if (isShowing() && contentView != null) {
			WindowManager.LayoutParams params;
			params = (WindowManager.LayoutParams) popupView.getLayoutParams();

			if (params.windowAnimations != 0) {
				params.windowAnimations = 0;
				needUpdate = true;
			}

			int newFlags = adjustFlags(params.flags);
			if (newFlags != params.flags) {
				params.flags = newFlags;
				needUpdate = true;
			}

			if (needUpdate) {
				windowManager.updateViewLayout(popupView, params);
			}
		}

	}

	@Override
	public void update(int width, int height) {
		// Reads the window view's params, so the popup must be showing.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupView
				.getLayoutParams();

		update(params.x, params.y, width, height, false);
	}

	@Override
	public void update(int x, int y, int width, int height) {
		update(x, y, width, height, false);
	}

	@Override
	public void update(int x, int y, int width, int height, boolean force) {
		// A width or height of -1 keeps the current value; other values are stored even when not
		// showing, so the next show uses them. When the flags changed the layout is always sent;
		// otherwise only when force is set or a size, position or animation setting changed.
		boolean needUpdate = true;
		if (width != -1) {
			frameWidth = width;
			setWidth(width);
		}
		if (height != -1) {
			frameHeight = height;
			setHeight(height);
		}

		if (isShowing() && contentView != null) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) popupView
					.getLayoutParams();

			int newWidth;
			if (layoutWidthMode < 0) {
				newWidth = layoutWidthMode;
			} else {
				newWidth = frameWidth;
			}
			if (width != -1 && params.width != newWidth) {
				frameWidth = newWidth;
				params.width = newWidth;
				force = true;
			}

			int newHeight;
			if (layoutHeightMode < 0) {
				newHeight = layoutHeightMode;
			} else {
				newHeight = frameHeight;
			}
			if (height != -1 && params.height != newHeight) {
				frameHeight = newHeight;
				params.height = newHeight;
				force = true;
			}
			if (params.x != x) {
				params.x = x;
				force = true;
			}
			if (params.y != y) {
				params.y = y;
				force = true;
			}
			if (params.windowAnimations != 0) {
				params.windowAnimations = 0;
				force = true;
			}

			int newFlags = adjustFlags(params.flags);
			if (newFlags != params.flags) {
				params.flags = newFlags;
			} else {
				needUpdate = force;
			}

			if (needUpdate) {
				windowManager.updateViewLayout(popupView, params);
			}
		}
	}

	/**
	 * Repositions against anchor with the saved offsets; the next overload uses and saves new
	 * ones.
	 */
	@Override
	public void update(View anchor, int width, int height) {
		updateAnchored(anchor, false, 0, 0, width, height);
	}

	@Override
	public void update(View anchor, int xoff, int yoff, int width, int height) {
		updateAnchored(anchor, true, xoff, yoff, width, height);
	}

}
