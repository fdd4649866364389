/*
 * Loads the next page of results. onScroll records the index of the last visible row. When
 * scrolling stops with that row at the footer position, the footer spinner is shown and another
 * search starts.
 */
package com.torneno.videograbber.ui;

import android.view.View;
import android.widget.AbsListView;

import com.torneno.videograbber.util.DebugLog;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	
	private int lastVisibleItem;
	
	final KeywordSearchView owner;
	
	LoadMoreScrollListener(KeywordSearchView view){
		this.owner=view;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		DebugLog.logError("可见：" + firstVisibleItem +"显示数：" + visibleItemCount +"总数："+totalItemCount);
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view,int scrollState) {
		int itemsSize=owner.adapter.getCount()-1;
		int footerCount=1;
		// The footer row comes after the items, so its index equals the item count. For example,
		// 20 items give 19 + 1 = 20.
		int itemsLastIndex =  itemsSize + footerCount;
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex){
			owner.footerProgress.setVisibility(View.VISIBLE);
			owner.startSearch();
		}
	}

};
