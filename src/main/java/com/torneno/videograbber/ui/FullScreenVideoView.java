/*
 * A VideoView whose measured size ignores the video and takes the size its parent allows, so the
 * picture fills the space instead of keeping the video's own dimensions.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public FullScreenVideoView(Context context, AttributeSet attributeset,
	                           int defStyle) {
		super(context, attributeset, defStyle);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST, and 0 when the spec
		// is UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
