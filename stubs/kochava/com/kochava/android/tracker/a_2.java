package com.kochava.android.tracker;

import android.content.Context;

/**
 * Stand-in for the analytics tracker, which no registry serves. The app only creates it with
 * its context and app id; this stand-in keeps both and sends nothing.
 */
public class a_2 {
	final Context context;
	final String appId;

	public a_2(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}
}
