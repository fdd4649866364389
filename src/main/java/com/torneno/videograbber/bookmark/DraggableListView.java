/*
 * Provides a ListView in which bookmark rows, but not the folder rows at the top, can be dragged
 * by a handle. A down touch within the handle's horizontal span copies the row into a bitmap and
 * floats it in a separate window through WindowManager. Move events reposition that window, find
 * the row under the dragged item, report each change of target to the ItemMoveListener and
 * auto-scroll near the top and bottom thirds. Up or cancel removes the floating view and passes
 * the last target to the DropListener. Styled attributes set the row height, handle id, colour and
 * mode; mode 0 with a drag-end listener adds a fling detector.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import apt.free.video.download.R;

import com.torneno.videograbber.util.DisplayUtils;

public class DraggableListView extends ListView {

	/**
	 * Multiplied by screen density to lift the floating view above the finger. At density 2 it is
	 * drawn 12 px higher.
	 */
	private final float offsetScale = 6f;

	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;

	/**
	 * Mode for the drag view's alpha (1: fade by x, 2: fixed 0.8) and for the
	 * fling gesture (0).
	 */
	private int dragMode = -1;

	// Private members carrying out a drag operation.
	private int touchOffsetY;
	/**
	 * Raw screen y minus the view y at the down touch. Adding it converts list coordinates into
	 * the window coordinates the floating view needs.
	 */
	private int rawOffsetY;

	/**
	 * Height restored to the list items, in pixels.
	 */
	int dragHeight = -1;
	/**
	 * Defaults to dragHeight when the attribute is absent.
	 */
	private int dragHeightMax = -1;
	/**
	 * Id of the view inside each row that acts as the handle; -1 when not styled.
	 */
	private int dragHandleId = -1;
	private int dragColor = 0;
	/**
	 * Non-null only while a drag is running. onTouchEvent handles events itself only in that
	 * state.
	 */
	ImageView dragView;
	/*
	 * Height of the list view when the drag started.
	 */
	private int listHeight;
	/**
	 * The position the dragged item currently targets, updated as the finger moves and passed to
	 * the drop listener.
	 */
	private int dragPosition;
	/**
	 * Position of the row when the drag began.
	 */
	int startPosition;
	/**
	 * The mapped bitmap expected for dragging item.
	 */
	private Bitmap dragBitmap;
	/**
	 * Callback when an item is dragged and moved.
	 */
	private ItemMoveListener moveListener;

	/**
	 * Callback when the dragged item is dropped.
	 */
	private DropListener dropListener;
	DragEndListener dragEndListener;
	/*
	 * Defines boundaries of a scroll region.
	 */
	private int upperEdge;
	/**
	 * Touches below lowerEdge or above upperEdge trigger auto-scroll.
	 */
	private int lowerEdge;
	/**
	 * Minimum movement the platform treats as a drag, used to widen the starting scroll edges.
	 */
	private final int touchSlop;
	/**
	 * Created lazily in onInterceptTouchEvent.
	 */
	private GestureDetector gestureDetector;

	public DraggableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Has to be set here because the field is final.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Attribute defaults are a height of 0, a max height equal to the height, handle -1,
		// colour 0 and mode -1.
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.DraggableListView, 0, 0);
			dragHeight = a.getDimensionPixelSize(R.styleable.DraggableListView_dragItemHeight, 0);
			dragHeightMax = a.getDimensionPixelSize(R.styleable.DraggableListView_dragItemHeightMax, dragHeight);
			dragHandleId = a.getResourceId(R.styleable.DraggableListView_dragHandle, -1);
			dragColor = a.getColor(R.styleable.DraggableListView_dragColor, 0);
			dragMode = a.getInt(R.styleable.DraggableListView_dragMode, -1);
			// TypedArray must be recycled after use.
			a.recycle();
		}
	}

	/**
	 * Same setup as the three-argument constructor, for inflation without a style.
	 */
	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.DraggableListView, 0, 0);
			dragHeight = a.getDimensionPixelSize(R.styleable.DraggableListView_dragItemHeight, 0);
			dragHeightMax = a.getDimensionPixelSize(R.styleable.DraggableListView_dragItemHeightMax, dragHeight);
			dragHandleId = a.getResourceId(R.styleable.DraggableListView_dragHandle, -1);
			dragColor = a.getColor(R.styleable.DraggableListView_dragColor, 0);
			dragMode = a.getInt(R.styleable.DraggableListView_dragMode, -1);
			a.recycle();
		}
	}

	final void removeDragView() {
		// Takes the floating window down and clears its drawable before recycling the bitmap it
		// showed. Does nothing when no drag view or bitmap exists.
		if (dragView != null) {
			WindowManager windowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * Resets every child to dragHeight and makes it visible, rebinding the
	 * adapter when a child is missing.
	 */
	static void restoreChildViews(DraggableListView view) {
		// Walks children by index until none is left.
		int i = 0;
		while (true) {
			View child = view.getChildAt(i);
			// A missing child makes the list rebind its adapter at the same scroll offset, lay out
			// again and retry the same index. The walk ends if the child is still missing after
			// that.
			if (child == null) {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				int top = view.getChildAt(0).getTop();
				view.setAdapter(view.getAdapter());
				view.setSelectionFromTop(firstVisiblePosition, top);
				view.layoutChildren();
				child = view.getChildAt(i);
				if (child == null) {
					return;
				}
			}
			ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
			// Every child is given dragHeight, whatever height it had during the drag.
			layoutParams.height = view.dragHeight;
			child.setLayoutParams(layoutParams);
			child.setVisibility(View.VISIBLE);
			i++;
		}
	}

	public final void setOnItemMoveListener(ItemMoveListener listener) {
		this.moveListener = listener;
	}

	public final void setOnDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	public final void setOnDragEndListener(DragEndListener listener) {
		this.dragEndListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The fling detector is created once, only in mode 0 and only after a drag-end listener is
		// set.
		if (dragEndListener != null && gestureDetector == null) {
			// Mode 0 is the only mode that gets a fling detector, and it is created once.
			if (dragMode == 0) {
				gestureDetector = new GestureDetector(getContext(),
						new FlingGestureListener(this));
			}
		}
		// Drag handling runs only when a move or drop listener is set; otherwise the list behaves
		// normally.
		if (moveListener != null || dropListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				requestLayout();
				invalidateViews();
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A touch that is not on any row falls through to normal list handling.
				int itemnum = pointToPosition(x, y);
				if (itemnum == AdapterView.INVALID_POSITION) {
					break;
				}

				// Only items after the folders can be dragged.
				BookMarkAdapter adapter = (BookMarkAdapter) getAdapter();
				// Folders fill the first positions. With 3 folders, positions 0 to 2 never start a
				// drag.
				if (adapter == null || itemnum < adapter.getFolders().size()) {
					break;
				}

				// The child index is the adapter position minus the first visible position.
				ViewGroup item = (ViewGroup) getChildAt(itemnum
						- getFirstVisiblePosition());

				// Distance from the row's top to the finger, kept so the floating copy does not
				// jump under the finger.
				touchOffsetY = y - item.getTop();
				rawOffsetY = (int) event.getRawY() - y;
				View dragHandle = item.findViewById(dragHandleId);

				// Reuses one Rect instead of allocating one on each touch.
				Rect hitRect = mHitRect;// touchable region of dragHandle
				hitRect.left = dragHandle.getLeft();
				hitRect.right = dragHandle.getRight();
				hitRect.top = dragHandle.getTop();
				hitRect.bottom = dragHandle.getBottom();

				// Only x is tested, so a touch anywhere in the handle's column starts the drag.
				if (hitRect.left < x && x < hitRect.right) {
					item.setDrawingCacheEnabled(true);
					// Create a copy of the drawing cache so that it does not
					// get recycled
					// by the framework when the list tries to clean up memory
					Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
					item.setDrawingCacheEnabled(false);
					// Clears any floating view left from an earlier drag before a new one is
					// added.
					removeDragView();

					dragLayoutParams = new WindowManager.LayoutParams();
					dragLayoutParams.gravity = Gravity.TOP;

					// The row top in list coordinates, converted to screen coordinates. With row
					// top 200, raw offset 150 and density 2, the window y is 350 − 12 = 338.
					int pos = y - touchOffsetY + rawOffsetY;
					dragLayoutParams.x = 0;
					dragLayoutParams.y = pos
							- (int) (DisplayUtils.getDensity(getContext()) * offsetScale);

					dragLayoutParams.height = LayoutParams.WRAP_CONTENT;
					dragLayoutParams.width = LayoutParams.WRAP_CONTENT;

					// The window is not touchable, so touches keep reaching the list underneath.
					dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
					dragLayoutParams.format = PixelFormat.TRANSLUCENT;
					dragLayoutParams.windowAnimations = 0;

					ImageView v = new ImageView(getContext());
					Drawable d = getResources().getDrawable(
							R.drawable.bookmark_list_item_drap_bg);
					v.setBackgroundDrawable(d);
					v.setImageBitmap(bitmap);

					dragBitmap = bitmap;
					windowManager = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					windowManager.addView(v, dragLayoutParams);
					dragView = v;
					dragPosition = itemnum;
					startPosition = dragPosition;
					listHeight = getHeight();
					// A drag that starts near an edge does not scroll at once. With height 900, y
					// 100 and slop 16, upperEdge is min(84, 300) = 84 and lowerEdge is max(116,
					// 600) = 600.
					upperEdge = Math.min(y - touchSlop, listHeight / 3);
					lowerEdge = Math.max(y + touchSlop, listHeight * 2 / 3);
					// Returns false here and does not pass this down event to the superclass's
					// intercept logic.
					return false;
				}
				// A touch outside the handle leaves no drag in progress.
				dragView = null;
				break;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * Scratch rectangle shared by the handle test and the child hit tests.
	 */
	Rect mHitRect = new Rect();

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event goes to the fling detector when one exists, whether or not a drag is
		// running.
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		if ((moveListener != null || dropListener != null)
				&& dragView != null) {
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Rect r = mHitRect;
				dragView.getDrawingRect(r);
				removeDragView();
				// The drop is reported only when the target lies between 0 and the item count,
				// inclusive.
				if (dropListener != null && dragPosition >= 0
						&& dragPosition <= getCount()) {
					dropListener.onDrop(dragPosition);
				}

				break;
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				// drag 매니징
				float alpha = 1.0f;
				// In mode 1 the alpha falls as x passes the middle of the view. With width 400, x
				// 300 gives (400 − 300) / 200 = 0.5, and x up to 200 keeps 1.0.
				int width = dragView.getWidth();
				if (dragMode == 1) {
					dragLayoutParams.alpha = x > width / 2 ? ((float) (width - x))
							/ (width / 2) : alpha;
				} else if (dragMode == 2) {
					dragLayoutParams.alpha = 0.8f;
				}
				int pos = y - touchOffsetY + rawOffsetY;
				dragLayoutParams.y = pos
						- (int) (DisplayUtils.getDensity(getContext()) * offsetScale);
				windowManager.updateViewLayout(dragView, dragLayoutParams);

				// Probe point used to find the row under the dragged copy. With y 500, touch
				// offset 20 and item height 80, it is 500 − 20 − 40 = 440.
				int itemY = y - touchOffsetY
						- getResources().getDimensionPixelSize(R.dimen.list_item_height) / 2;
				Rect hitRect = mHitRect;
				int child = -1;
				int numChildren = getChildCount();
				// Children are scanned from the bottom, and the first one whose rectangle holds
				// the probe point wins.
				for (int i = numChildren - 1; i >= 0; i--) {
					getChildAt(i).getHitRect(hitRect);
					if (hitRect.contains(hitRect.left + 3, itemY)) {
						child = i + getFirstVisiblePosition();
						break;
					}
				}

				if (child >= 0) {
					// A hit at or above the start row is shifted down one. With start 5, a hit on
					// row 3 targets 4, and a hit on row 5 targets 6.
					if (child <= startPosition) {
						child += 1;
					}
				} else if (itemY < 0) {
					child = 0;
				}

				if (child >= 0) {

					// The listener hears (old, new) on the first event and on each later change of
					// target, and dragPosition is then updated.
					if (action == MotionEvent.ACTION_DOWN
							|| child != dragPosition) {
						if (moveListener != null) {
							moveListener.onItemMoved(dragPosition, child);
						}

						dragPosition = child;
					}

					/*
					 * the values for upperEdge and lowerEdge are re-calculated
					 * dynamically
					 */
					if (y >= listHeight / 3) {
						upperEdge = listHeight / 3;
					}
					if (y <= listHeight * 2 / 3) {
						lowerEdge = listHeight * 2 / 3;
					}
					int speed = 0;
					// With height 900 and edges 300 and 600, y between 600 and 750 scrolls by 4
					// and beyond 750 by 16. y between 150 and 300 scrolls by −4 and below 150 by
					// −16.
					if (y > lowerEdge) {
						speed = y > (listHeight + lowerEdge) / 2 ? 16 : 4;
					} else if (y < upperEdge) {
						speed = y < upperEdge / 2 ? -16 : -4;
					}

					if (speed != 0) {
						// Uses the row under the finger as reference. Off any row, it uses a point
						// just past the list's middle.
						int ref = pointToPosition(x, y);
						if (ref == AdapterView.INVALID_POSITION) {
							ref = pointToPosition(0, listHeight / 2
									+ getDividerHeight() + 64);
						}
						View v = getChildAt(ref - getFirstVisiblePosition());
						if (v != null) {
							int pos2 = v.getTop();
							// Moving the reference row up by speed pixels scrolls the content. A
							// positive speed moves the list toward later rows.
							setSelectionFromTop(ref, pos2 - speed);
						}
					}
				}

				break;
			}
			// Drag events are consumed here and do not reach the list's own scrolling or click
			// handling.
			return true;
		}
		return super.onTouchEvent(ev);
	}

}
