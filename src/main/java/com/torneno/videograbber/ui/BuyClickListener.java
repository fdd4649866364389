/*
 * Click handler that opens the URL VideoUrls.getStoreUrl returns for the activity: it starts a
 * VIEW intent with that URI, then dismisses the dialog once the activity start has been requested.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.util.VideoUrls;

final class BuyClickListener implements View.OnClickListener {
	private final MainActivity activity;
	private final Dialog dialog;

	BuyClickListener(MainActivity a, Dialog d) {
		this.activity = a;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse(VideoUrls.getStoreUrl(this.activity));
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		this.activity.startActivity(intent);
		this.dialog.dismiss();
	}
}
