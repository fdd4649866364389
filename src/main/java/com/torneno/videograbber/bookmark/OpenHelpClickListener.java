/*
 * Starts HelpActivity from the stored context and then closes the dialog.
 */
package com.torneno.videograbber.bookmark;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torneno.videograbber.activity.HelpActivity;

final class OpenHelpClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Context context;

	OpenHelpClickListener(Dialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// Nothing happens when dialog is null, and the activity is not started either.
		if (this.dialog != null) {
			Intent intent = new Intent(context,
					HelpActivity.class);
			context.startActivity(intent);
			dialog.dismiss();
		}
	}
}
