/*
 * Handles a pick in the main type popup: it closes the popup, looks up the label at the clicked
 * position in R.array.main_dialog_type, sets it as the content manager's pending type and starts
 * the download of the stored URL.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.bookmark.UUPopupWindow;
import com.torneno.videograbber.util.UsageStore;

final class MainTypeClickListener implements AdapterView.OnItemClickListener {
	private final UUPopupWindow popupWindow;
	private final MainActivity activity;
	private final String url;
	private final View contentView;
	/**
	 * Holds the last clicked position, -1 until a row is picked.
	 */
	int which;

	MainTypeClickListener(UUPopupWindow popupWindow, MainActivity activity, String url, View contentView) {

		this.popupWindow = popupWindow;
		this.activity = activity;
		this.url = url;
		this.contentView = contentView;

		this.which = -1;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		this.which = position;
		this.popupWindow.dismiss();
		final String[] typemenu = this.activity.getResources()
				.getStringArray(R.array.main_dialog_type);
		final String mtype = typemenu[this.which];
		this.activity.contentManager.setPendingType(mtype);
		this.activity.contentManager.startDownload(this.url, "", "");
		// When the popup's checkbox is ticked, the chosen type is also saved through UsageStore.
		CheckBox c = (CheckBox) this.contentView.findViewById(R.id.dialog_check_box);
		if (c.isChecked()) {
			UsageStore.saveSelectedType(this.activity, mtype);
		}
	}
}
