/*
 * Applies search outcomes on the thread that built the search view. Message 1 carries a parsed
 * batch of feed entries from SearchThread. Message 2 reports a request that threw.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.model.FeedEntry;

import java.util.ArrayList;

final class SearchHandler extends Handler{
	
	final KeywordSearchView owner ;
	
	SearchHandler(KeywordSearchView view){
		this.owner=view;
	}
	
	@Override
	public final void handleMessage(Message message) {
		ArrayList<FeedEntry> items;
		switch (message.what) {

		case 1:
			owner.progressView.setVisibility(View.GONE);
			items = (ArrayList<FeedEntry>) message.obj;
			// items must not be null here, since size() is called before the later null check. An
			// empty first batch (the adapter still empty) ends the search with the no-data toast.
			if (items.size() == 0 && owner.adapter.getCount() == 0) {
				owner.footerProgress.setVisibility(View.GONE);
				owner.rootView.setVisibility(View.GONE);
				String toastStr = owner.activity.getResources().getString(R.string.keyword_search_no_data);
				Toast.makeText(owner.activity, toastStr,Toast.LENGTH_SHORT).show();
				return;
			}
			// Advanced by 20, the max-results size, so pages start at 1, 21, 41 and so on.
			owner.startIndex += 20;
			owner.adapter.addItems(items);

			// The footer spinner is hidden in both branches. The empty footer text is also shown
			// when the batch is empty, or when the first entry's total count equals the number of
			// rows now held.
			if (items != null && items.size() > 0
					&& items.get(0).getTotalCount() != owner.adapter.getCount()) {
				owner.footerProgress.setVisibility(View.GONE);
			} else {
				owner.footerText.setText("");
				owner.footerText.setVisibility(View.VISIBLE);
				owner.footerProgress.setVisibility(View.GONE);
			}
			break;
		case 2:
			// A failure with at most one row shows the no-result view. Otherwise the footer
			// spinner stays visible.
			if (owner.adapter.getCount() <= 1) {
				owner.progressView.setVisibility(View.GONE);
				owner.noResultView.setVisibility(View.VISIBLE);
			} else {
				owner.footerProgress.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}
};
