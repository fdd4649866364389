/*
 * Builds the keyword search screen: a result list with a loading footer, a progress view and a
 * no-result view. Each search runs on a SearchThread, which posts results to SearchHandler, and
 * the handler fills the adapter and advances startIndex. LoadMoreScrollListener calls startSearch
 * again at the end of the list. The paging and query fields are therefore shared by all four
 * classes.
 */
package com.torneno.videograbber.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;

public final class KeywordSearchView {

	private ListView listView;
	MainActivity activity;
	VideoListAdapter adapter;
	String keyword;

	LinearLayout footerProgress;
	TextView footerText;
	View rootView;
	LinearLayout progressView;

	RelativeLayout noResultView; 

	private View footerView;
	/**
	 * startIndex is the 1-based start-index sent to the feed. It grows by 20 per batch to match
	 * max-results=20.
	 */
	int startIndex = 1;
	/**
	 * Together with safeSearch, timeRange and format, this value is sent as a query parameter:
	 * orderby, safeSearch, time and alt respectively.
	 */
	String orderBy = "published";
	String safeSearch = "none";
	String timeRange = "all_time";
	String format = "json";
	/**
	 * Created on the thread that builds this view, so the results sent by SearchThread are handled
	 * on that thread.
	 */
	Handler handler = new SearchHandler(this);

	public KeywordSearchView(MainActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;

		LayoutInflater inflater = LayoutInflater.from(this.activity);
		rootView = inflater.inflate(R.layout.activity_home_keyword_search, null);


		listView = (ListView) rootView.findViewById(R.id.lv_word_search);
		footerView = LayoutInflater.from(this.activity).inflate(R.layout.activity_home_key_search_footer, null);
		footerProgress = (LinearLayout) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.tv_load);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footerView);
		this.adapter = new VideoListAdapter(this.activity, this.rootView);
		listView.setAdapter(adapter);

		progressView = (LinearLayout) this.rootView.findViewById(R.id.key_search_progress);
		progressView.setVisibility(View.VISIBLE);
		noResultView = (RelativeLayout) this.rootView.findViewById(R.id.rl_key_search_no_list);
		noResultView.setVisibility(View.GONE);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		// The first page is requested as soon as the view is built.
		startSearch();
	}

	final void startSearch() {
		SearchThread searchThread = new SearchThread(this);
		searchThread.start();
	}

	public final View getContentView() {

		return rootView;
	}
}
