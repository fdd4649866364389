/*
 * Shows the about screen: a text view shows the about_version string followed by the app's version
 * name, and the return icon closes the screen with a slide animation.
 */
package com.torneno.videograbber.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.util.VideoUtils;

public class AboutActivity extends Activity implements View.OnClickListener {

	private ImageView returnButton;
	private TextView versionText;
	/**
	 * The transition is set after super.finish(), so both ways of leaving (the return icon or the
	 * system back key) play the slide_fade_in and slide_bottom animations.
	 */
	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.slide_fade_in,
				R.anim.slide_bottom);
	}
	@Override
	public void onClick(View view) {
		if( view == returnButton ){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		returnButton = (ImageView) findViewById(R.id.bookmark_return);
		versionText = (TextView)findViewById(R.id.about_app_version);
		
		returnButton.setOnClickListener(this);
		versionText.setOnClickListener(this);
		
		versionText.setText(this.getResources().getString(R.string.about_version)+VideoUtils.getVersionName(this));
	}
	

}
