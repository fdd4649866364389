/*
 * Declares a RelativeLayout subclass that only passes its context and attributes up.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HistoryView extends RelativeLayout{


	public HistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
}
