/*
 * Install click handler: it starts a VIEW intent for a fixed market details URI, ignores any
 * exception from starting it, such as no app handling the URI, and dismisses the dialog either
 * way.
 */
package com.torneno.videograbber.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class InstallClickListener implements View.OnClickListener {
	private final Context context;
	private final Dialog dialog;

	InstallClickListener(Context c, Dialog d) {
		this.context = c;
		this.dialog = d;
	}

	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
			this.context.startActivity(intent);
		} catch (Exception e) {
		}
		this.dialog.dismiss();
	}
}
