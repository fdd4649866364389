/*
 * Shows the launch screen, sets no content view, and hands off to WelcomeLaunchTask one second
 * after onCreate.
 */
package com.torneno.videograbber.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher screen: shows briefly, then WelcomeLaunchTask opens the main screen and closes it.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default Handler posts to this thread's looper, so the task runs on the UI thread.
		new Handler().postDelayed(new WelcomeLaunchTask(this), 1000);
	}
}
