/*
 * Opens MainActivity and finishes the welcome screen; the fade transition is set after finish() so
 * that it applies to this switch.
 */
package com.torneno.videograbber.activity;

import android.content.Intent;

final class WelcomeLaunchTask implements Runnable {
	final WelcomeActivity context;

	WelcomeLaunchTask(WelcomeActivity context) {
		super();
		this.context = context;
	}

	@Override
	public final void run() {
		context.startActivity(new Intent(context, MainActivity.class));
		context.finish();
		// 淡入淡出动画
		context.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
