/*
 * A WebView that turns on JavaScript in its own constructor, so layouts that inflate it from XML
 * get scripts without further setup.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The browser view of the layouts, with JavaScript on for the javascript: URLs loaded into it. */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
