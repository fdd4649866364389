/*
 * Shows the help screen by placing a HelpView's content layout, built against the running
 * MainActivity, inside the help frame. The return icon and close() both end in the overridden
 * finish(), which plays the slide animation.
 */
package com.torneno.videograbber.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import apt.free.video.download.R;

import com.torneno.videograbber.ui.FullscreenContainer;
import com.torneno.videograbber.ui.HelpView;

public class HelpActivity extends Activity {

	private FrameLayout helpLayout;
	private ImageView returnButton;
	private MainActivity mainActivity;
	private FullscreenContainer fullscreenContainer;
	public HelpView helpPage;

	public final void close() {
		finish();
	}
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.slide_fade_in,
				R.anim.slide_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_help);
		// Taken from App, so MainActivity.onCreate must have run before this screen opens.
		mainActivity = App.mainActivity;
		helpLayout = (FrameLayout) findViewById(R.id.info_help_layout);
		returnButton = (ImageView) findViewById(R.id.help_return);
		returnButton.setOnClickListener(new HelpReturnListener(this));

		fullscreenContainer = new FullscreenContainer(mainActivity);
		helpPage = new HelpView(mainActivity, this);
		helpLayout.addView(helpPage.getContentLayout());
	}

}
