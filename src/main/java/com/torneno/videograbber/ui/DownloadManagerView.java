/*
 * Builds a two-page download screen: a ViewPager with the downloading page and the library page,
 * two tab labels, and a cursor image under them. Tab clicks and page changes reach this object
 * through listener classes that share it. moveCursor slides the cursor between two positions, and
 * currentPage records where the cursor is. Cursor setup is handed to a posted runnable and a
 * separate thread, both given this object.
 */
package com.torneno.videograbber.ui;

import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.MainActivity;

import java.util.ArrayList;

public final class DownloadManagerView {

	public DownloadManagerView(MainActivity mainactivity) {
		pageViews = new ArrayList();
		handler = new CursorInitHandler(this);
		activity = mainactivity;
		root = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.activity_download_manage, null);
		downloadingTab = (TextView) root.findViewById(R.id.download_text2);
		finishedTab = (TextView) root.findViewById(R.id.download_text1);
		cursor = (ImageView) root.findViewById(R.id.download_cursor);
		viewPager = (ViewPager) root.findViewById(R.id.viewPager);
		downloadingPage = new DownloadPage(activity);
		finishedPage = new LibraryPage(activity);
		pageViews.add(downloadingPage.getRoot());
		pageViews.add(finishedPage.getRoot());
		pagerAdapter = new MediaPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		cursor.post(new ScrollToStartRunnable(this));
		(new WaitForWidthThread(this)).start();
		// Starts at 0 to match the cursor's place under the first tab.
		currentPage = 0;
		viewPager.setOnPageChangeListener(new PagerChangeListener(this));
		downloadingTab.setOnClickListener(new FirstTabClickListener(this));
		finishedTab.setOnClickListener(new SecondTabClickListener(this));
	}

	// Measures the cursor and places it at the first tab
	static void initCursor(DownloadManagerView view) {
		// getWidth is 0 until the view has been laid out, so the result depends on when this runs.
		view.cursorWidth = view.cursor.getWidth();
		view.cursorOffset = 0;
		Matrix matrix = new Matrix();
		matrix.postTranslate(view.cursorOffset, 0.0F);
		view.cursor.setImageMatrix(matrix);
	}

	public final RelativeLayout getRoot() {
		return root;
	}

	protected final void moveCursor(int page) {
		// Example: cursorWidth 200 and offset 0 give secondTabX 200. Going to page 1 slides from 0
		// to 200, and going back to page 0 slides from 200 to 0.
		int margins = 2 * cursorOffset;
		int secondTabX = cursorWidth + margins;
		TranslateAnimation translateanimation = null;
		switch (page) {
			case 0:
				if (currentPage == 1)
					translateanimation = new TranslateAnimation(secondTabX, 0.0F, 0.0F,
							0.0F);
				break;
			case 1:
				if (currentPage == 0)
					translateanimation = new TranslateAnimation(cursorOffset, secondTabX,
							0.0F, 0.0F);
				break;
			default:
				break;
		}
		translateanimation
				.setAnimationListener(new EmptyAnimationListener(this));
		// The animation does not move the view itself, so fill-after keeps the cursor drawn at its
		// end position once the 300 ms run is over.
		translateanimation.setFillAfter(true);
		translateanimation.setDuration(300L);
		cursor.startAnimation(translateanimation);
		currentPage = page;
	}

	private ArrayList pageViews;
	private MediaPagerAdapter pagerAdapter;
	int cursorWidth;
	protected int cursorOffset;
	ImageView cursor;
	ViewPager viewPager;
	private RelativeLayout root;
	private TextView downloadingTab;
	private TextView finishedTab;
	private MainActivity activity;
	Handler handler;
	public DownloadPage downloadingPage;
	public LibraryPage finishedPage;
	private int currentPage;
}
