/*
 * Click handler for the help screen's return icon; it calls HelpActivity.finish(), which plays
 * that screen's closing slide animation.
 */
package com.torneno.videograbber.activity;

import android.view.View;

final class HelpReturnListener implements View.OnClickListener {
	final HelpActivity helpActivity;

	HelpReturnListener(HelpActivity helpActivity) {
		super();
		this.helpActivity = helpActivity;
	}

	@Override
	public final void onClick(View view) {
		helpActivity.finish();
	
	}
}
