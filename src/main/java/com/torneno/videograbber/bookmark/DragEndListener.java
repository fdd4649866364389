/*
 * Callback that FlingGestureListener invokes after a fling removes the drag view.
 */
package com.torneno.videograbber.bookmark;

public abstract interface DragEndListener {
	public abstract void onDragEnd();
}
