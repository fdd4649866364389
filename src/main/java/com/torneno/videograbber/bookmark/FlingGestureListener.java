/*
 * Cancels an active DraggableListView drag when the user flings far and fast to the right.
 */
package com.torneno.videograbber.bookmark;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DraggableListView list;

    FlingGestureListener(DraggableListView draggableListView) {
        this.list = draggableListView;
    }

    @Override
    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2, float velocityX,
                                 float velocityY) {
        if (this.list.dragView != null) {
            // Needs a rightward speed over 1000 pixels per second and an end x past two thirds of
            // the drag view's width, for example over 200 for width 300.
            if (velocityX > 1000.0F) {
                Rect rect = list.mHitRect;
                this.list.dragView.getDrawingRect(rect);
                if (e2.getX() > 2 * rect.right / 3) {
                    this.list.removeDragView();
                    this.list.dragEndListener.onDragEnd();
                    DraggableListView.restoreChildViews(this.list);
                }
            }
            // Any fling during a drag is consumed, even one too slow or too short to cancel it.
            return true;
        }
        return false;
    }
}
