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
	                           int i) {
		super(context, attributeset, i);
	}

	protected void onMeasure(int i, int j) {
		setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, j));
	}
}
