/*
 * Wraps a list of labels in a popup window that is shown below an anchor view, animating it in on
 * show and handing the popup an exit animation. The adapter holds the selected position,
 * DropListItemClickListener updates it and notifies the listener field, and DropListKeyListener
 * closes the popup on Menu or Back. The package-private adapter, popup and listener fields are
 * what those helper classes reach into.
 */
package com.torneno.videograbber.bookmark;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import apt.free.video.download.R;

public final class DropListPopup {
	private DismissListener dismissListener;
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private RelativeLayout rootLayout;
	private ListView listView;
	private String[] items;
	DropListAdapter adapter;//适配器
	private int selectedIndex;
	UUPopupWindow popup;
	private Animation enterAnimation;
	private Animation exitAnimation;
	OnDropItemSelectedListener listener;
	public DropListPopup(Context context, String[] items, int selectedIndex) {
		this.context = context;
		this.items = items;
		// This is only the starting selection; afterwards the adapter's position is what
		// getSelectedIndex reports.
		this.selectedIndex = selectedIndex;
		inflater = LayoutInflater.from(this.context);

		rootView = inflater.inflate(R.layout.menu_droplist, null);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);
		listView = (ListView) rootView.findViewById(R.id.menu_pulldown_list1);
		popup = new UUPopupWindow(rootView);
		enterAnimation = AnimationUtils.loadAnimation(this.context,R.anim.enter_menu_pulldown);
		exitAnimation = AnimationUtils.loadAnimation(this.context,R.anim.exit_menu_pulldown);
		
		adapter = new DropListAdapter(this.context, this.items, this.selectedIndex);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DropListItemClickListener(this));
		listView.setSelector(R.drawable.menu_pulldown_item_bg);//Drawable

		// The root view must be focusable in touch mode to receive the key events that
		// DropListKeyListener handles.
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(new DropListKeyListener(this));
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setExitAnimation(rootView, exitAnimation);
		popup.setFocusable(true);
		popup.update();
		popup.setOutsideTouchable(false);
	}

	public final int getSelectedIndex() {
		// Returns the last row tapped, or the constructor's index if no row has been tapped.
		return adapter.getSelectedPosition();
	}

	public final void show(View location) {
		// The dismiss listener, if one is set, is attached again on each show.
		if (dismissListener != null) {
			popup.setOnDismissListener(dismissListener);
		}
		// The horizontal offset comes from the pianyi dimension resource, and the vertical offset
		// is 0.
		popup.showAsDropDown(
				location,
				(int) context.getResources().getDimension(R.dimen.pianyi),
				0);
		rootView.startAnimation(enterAnimation);
	}
	
	/**
	 * The listener may be null, in which case row taps only update the selection.
	 */
	public final void setListener(OnDropItemSelectedListener listener){
		this.listener = listener;
	}
}
