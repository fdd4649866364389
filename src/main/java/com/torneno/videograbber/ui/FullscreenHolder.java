/*
 * Black full-window container; onTouchEvent returning true consumes touches that no child handled,
 * so they never reach views beneath it.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Covers the window while a page plays its video full screen; touches stay on the video.
 */
public final class FullscreenHolder extends FrameLayout {

	public FullscreenHolder(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
