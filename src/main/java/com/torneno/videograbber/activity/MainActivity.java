/*
 * Hosts the main screen: a bottom bar of five tabs over a middle frame that stacks four panels
 * (browser home, downloads, library, settings menu). selectTab leaves at most one panel visible
 * and highlights the matching tab. onCreate builds the panels, registers a
 * DownloadBroadcastReceiver that redraws them as downloads progress, loads the main page and then
 * publishes itself through getInstance and App.mainActivity. MainMessageHandler, reached through
 * the public handler field, passes detected video info back in to start downloads. The back key
 * tries the home panel's own handling first, then App.handleBackPress.
 */
package com.torneno.videograbber.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apt.free.video.download.R;

import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.UpdateChecker;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.ui.DownloadManagerView;
import com.torneno.videograbber.ui.HomeView;
import com.torneno.videograbber.ui.LibLayout;
import com.torneno.videograbber.ui.MainMenu;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.VideoUrls;
import com.torneno.videograbber.util.context.ContextHolder;

public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * These public panel fields are read directly by DownloadBroadcastReceiver and
	 * MainMessageHandler to refresh them.
	 */
	public HomeView contentManager;
    public DownloadManagerView downloadPanel;
    public LibLayout libraryLayout;
    public MainMenu settingsPanel;
	
    private LinearLayout homeTab, downloadTab, libraryTab,
                          infoTab, menuTab;
    private ImageView homeIcon, downloadIcon, libraryIcon, infoIcon, menuIcon;
    private TextView homeLabel, downloadLabel, libraryLabel, infoLabel, menuLabel;

    /**
     * Last VideoInfo delivered by MainMessageHandler; it is package-private so that handler can
     * write it.
     */
    VideoInfo videoInfo;

    /**
     * Set at the end of onCreate, so getInstance returns null before the first activity has been
     * created.
     */
    private static MainActivity instance;

    /**
     * 0 is home, 1 downloads, 2 library, 3 info and 4 menu. The default 0 matches the home panel
     * that onCreate shows first.
     */
    private int currentTab;
    private FrameLayout midLayout;
	/**
	 * Created during construction on the main thread, so it runs on that looper. Messages with
	 * what 0 and a VideoInfo start a download.
	 */
	public Handler handler = new MainMessageHandler(this);

	private TextView downloadCountText;

	public static MainActivity getInstance(){
		return instance;
	}

	/**
	 * The early return skips a repeat tap: tapping home while home is shown neither refreshes the
	 * bookmark star nor refocuses the web view. Each case hides the other panels, resets every tab
	 * to normal and then marks only the chosen tab. The info tab (3) shows no panel in the middle
	 * frame, so it is tracked only by currentTab.
	 */
	private void selectTab(int tab){
		if(currentTab == tab)
			return;
		currentTab = tab;
		switch (tab) {
		case 0:
			contentManager.getHomeLayout().setVisibility(View.VISIBLE);
            downloadPanel.getRoot().setVisibility(View.GONE);
            libraryLayout.getRoot().setVisibility(View.GONE);
			settingsPanel.menuView.setVisibility(View.GONE);
			resetTabColors();
            // Returning to home refreshes the bookmark star for the page currently shown.
            contentManager.updateFavoriteIcon(this, contentManager.getCurrentUrl());
            homeTab.setBackgroundResource(R.drawable.bottom_menu_bg_left_pressed);
            homeIcon.setBackgroundResource(R.drawable.home_pressed);
            homeLabel.setTextColor(getResources().getColor(R.color.bottom_textcolor));
            contentManager.focusWebView();
			break;
		case 1:
			contentManager.getHomeLayout().setVisibility(View.GONE);
            downloadPanel.getRoot().setVisibility(View.VISIBLE);
            libraryLayout.getRoot().setVisibility(View.GONE);
			settingsPanel.menuView.setVisibility(View.GONE);
			resetTabColors();
            downloadTab.setBackgroundResource(R.drawable.bottom_menu_bg_center_pressed);
            downloadIcon.setBackgroundResource(R.drawable.down_pressed);
            downloadLabel.setTextColor(getResources().getColor(R.color.bottom_textcolor));
			break;
		case 2:
			contentManager.getHomeLayout().setVisibility(View.GONE);
            downloadPanel.getRoot().setVisibility(View.GONE);
            libraryLayout.getRoot().setVisibility(View.VISIBLE);
			settingsPanel.menuView.setVisibility(View.GONE);
			resetTabColors();
            libraryTab.setBackgroundResource(R.drawable.bottom_menu_bg_center_pressed);
            libraryIcon.setBackgroundResource(R.drawable.library_pressed);
            libraryLabel.setTextColor(getResources().getColor(R.color.bottom_textcolor));
			break;
		case 3:
			contentManager.getHomeLayout().setVisibility(View.GONE);
            downloadPanel.getRoot().setVisibility(View.GONE);
            libraryLayout.getRoot().setVisibility(View.GONE);
			settingsPanel.menuView.setVisibility(View.GONE);
			resetTabColors();
            infoTab.setBackgroundResource(R.drawable.bottom_menu_bg_center_pressed);
            infoIcon.setBackgroundResource(R.drawable.info_pressed);
            infoLabel.setTextColor(getResources().getColor(R.color.bottom_textcolor));
			break;
		case 4:
			contentManager.getHomeLayout().setVisibility(View.GONE);
            downloadPanel.getRoot().setVisibility(View.GONE);
            libraryLayout.getRoot().setVisibility(View.GONE);
			settingsPanel.menuView.setVisibility(View.VISIBLE);
			resetTabColors();
            menuTab.setBackgroundResource(R.drawable.bottom_menu_bg_right_pressed);
            menuIcon.setBackgroundResource(R.drawable.menu_pressed);
            menuLabel.setTextColor(getResources().getColor(R.color.bottom_textcolor));
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing until contentManager exists. The URL bar text is written only for pages other
	 * than the main page, so opening the main page leaves the bar unchanged.
	 */
	private void showPage(String url){
		if(contentManager!=null){
			contentManager.loadPage(url);
			if(!url.equals(VideoUrls.getMainPageUrl(this)))
                contentManager.setUrlText(url);
		}
	}


	/**
	 * Puts all five tabs back to their normal background, normal icon and white label; selectTab
	 * calls it before highlighting one tab.
	 */
	private void resetTabColors(){
        homeTab.setBackgroundResource(R.drawable.bottom_menu_bg_normal);
        downloadTab.setBackgroundResource(R.drawable.bottom_menu_bg_normal);
        libraryTab.setBackgroundResource(R.drawable.bottom_menu_bg_normal);
		infoTab.setBackgroundResource(R.drawable.bottom_menu_bg_normal);
        menuTab.setBackgroundResource(R.drawable.bottom_menu_bg_normal);
        homeIcon.setBackgroundResource(R.drawable.home_normal);
        downloadIcon.setBackgroundResource(R.drawable.down_normal);
        libraryIcon.setBackgroundResource(R.drawable.library_normal);
		infoIcon.setBackgroundResource(R.drawable.info_normal);
        menuIcon.setBackgroundResource(R.drawable.menu_normal);
        homeLabel.setTextColor(getResources().getColor(R.color.white));
        downloadLabel.setTextColor(getResources().getColor(R.color.white));
        libraryLabel.setTextColor(getResources().getColor(R.color.white));
        infoLabel.setTextColor(getResources().getColor(R.color.white));
        menuLabel.setTextColor(getResources().getColor(R.color.white));
	}


	/**
	 * Device id read from TelephonyManager in onCreate, with a fixed fallback when it returns
	 * null.
	 */
	public static String deviceId;
	/**
	 * Never changed in this class, so onCreate marks the license as granted and skips
	 * LicenseManager initialization.
	 */
	private boolean localMode = true;

	public RelativeLayout rootLayout;
	private BroadcastReceiver downloadReceiver;
	/**
	 * Example: a count of 3 shows the badge with "3", while 0 or any negative count hides it.
	 */
	public final void setDownloadCount(int count){
		if(count>0){
			downloadCountText.setVisibility(View.VISIBLE);
			downloadCountText.setText(new StringBuilder().append(count).toString());
		}else{
			downloadCountText.setVisibility(View.GONE);
		}

		
	
	}

	/**
	 * Switches to the home tab before loading, so the page is visible even when it is opened from
	 * another tab.
	 */
	public final void openUrl(String url){
		selectTab(0);
		showPage(url);
	}
	
	/**
	 * 触发媒体扫描，刷新存储中的文件
	 */
	public final void notifyMediaScan(String path){
		DebugLog.logError("发送广播");
		// Below KitKat the whole external storage is rescanned via the mount broadcast. From
		// KitKat on, apps may not send that broadcast, so only the new file is scanned (a folder's
		// path would not index the files in it).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()
									.getAbsolutePath())));
		} else {
			// Any exception from the scanner call is swallowed, so a failed scan never reaches the
			// caller.
			try {
				MediaScannerConnection.scanFile(this,
						new String[] { path }, null, null);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v==homeTab){
			selectTab(0);
		}else if(v==downloadTab){
			selectTab(1);
		}else if(v==libraryTab){
			selectTab(2);
		}else if(v==infoTab){
			selectTab(3);
		}else if(v==menuTab){
			selectTab(4);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		contentManager.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        setContentView(rootLayout);
        // The update check starts right after the content view is set, before the license, device
        // id and panels are set up.
        new UpdateChecker(this).checkForUpdate();
		
		// ContextHolder gets the application context rather than this activity, so what it holds
		// outlives the activity.
		ContextHolder.context=getApplicationContext();
		ContextHolder.init();
		if(localMode){
			LicenseManager.licensed=true;
		}else{
			LicenseManager.appContext = getApplicationContext();
			LicenseManager.initLicense();
		}
		
		TelephonyManager telephonymanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telephonymanager.getDeviceId();
		if (deviceId == null)
			deviceId = "000000000000000";

        // 底部导航条
		homeTab =(LinearLayout) findViewById(R.id.main_bottome_home_item);
		downloadTab =(LinearLayout) findViewById(R.id.main_bottome_download_item);
		libraryTab =(LinearLayout) findViewById(R.id.main_bottome_libary_item);
		infoTab=(LinearLayout) findViewById(R.id.main_bottome_info_item);
		menuTab =(LinearLayout) findViewById(R.id.main_bottome_menu_item);

		homeIcon = (ImageView)findViewById(R.id.main_bottom_item_img);
		homeLabel = (TextView)findViewById(R.id.main_bottom_text_img);

		downloadIcon = (ImageView)findViewById(R.id.main_bottom_item_down);
		downloadLabel =  (TextView)findViewById(R.id.main_bottom_text_down);

		libraryIcon = (ImageView)findViewById(R.id.main_bottom_item_libary);
		libraryLabel =  (TextView)findViewById(R.id.main_bottom_text_libary);

		infoIcon =(ImageView)findViewById(R.id.main_bottom_item_info);
		infoLabel =  (TextView)findViewById(R.id.main_bottom_text_info);

		menuIcon =    (ImageView) findViewById(R.id.main_bottom_item_menu);
		menuLabel =    (TextView)findViewById(R.id.main_bottom_text_menu);

        // 中部布局
        midLayout = (FrameLayout)rootLayout.findViewById(R.id.main_mid_layout);
		// All four panels go into the same frame in this order. Only the home layout is left
		// visible, which agrees with currentTab's default of 0.
		contentManager = new HomeView(this);//中央主要内容
        downloadPanel = new DownloadManagerView(this);// 下载
        libraryLayout = new LibLayout(this);// 影片库
        settingsPanel=new MainMenu(this);// 设置
        midLayout.addView(contentManager.getHomeLayout());
        midLayout.addView(settingsPanel.menuView);
        midLayout.addView(downloadPanel.getRoot());
        midLayout.addView(libraryLayout.getRoot());
        libraryLayout.getRoot().setVisibility(View.GONE);
        downloadPanel.getRoot().setVisibility(View.GONE);
        settingsPanel.menuView.setVisibility(View.GONE);

        // 底部菜单颜色设置
        homeTab.setBackgroundResource(R.drawable.bottom_menu_bg_left_pressed);
        // The home tab is highlighted directly here because selectTab(0) returns early while
        // currentTab already holds 0.
        homeIcon.setBackgroundResource(R.drawable.home_pressed);
        homeLabel.setTextColor(getResources().getColor(
                R.color.bottom_textcolor));

        downloadCountText=(TextView)findViewById(R.id.main_bottom_down_count);
		// The badge starts from DownloadManager.items, a static list read here before any
		// broadcast has arrived.
		setDownloadCount(DownloadManager.items.size());


		homeTab.setOnClickListener(this);
		downloadTab.setOnClickListener(this);
		libraryTab.setOnClickListener(this);
		infoTab.setOnClickListener(this);
		menuTab.setOnClickListener(this);

		// Registered for the update and finish actions and unregistered in onDestroy; while
		// registered, it refreshes the panels built above.
		downloadReceiver=new DownloadBroadcastReceiver(this);

		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("com.torneno.videograbber.download_task_update_broacast");
		downloadFilter.addAction("com.torneno.videograbber.download_task_finish_broacast");
		registerReceiver(downloadReceiver, downloadFilter);
		// Opening the main page goes through showPage, so the URL bar text is left unchanged.
		showPage(VideoUrls.getMainPageUrl(this));
    	// Published only after everything above exists, because App and other screens dereference
    	// these references.
    	instance=this;
    	App.mainActivity=this;
	}



	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers, then flushes pending downloads as App.exitApp does, so the
		// flush also happens when the activity is destroyed without going through exitApp.
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(libraryLayout.scanReceiver);
		DownloadManager.getInstance().flushPending();
    	LibLayout.init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When libraryEditMode is set, every key is consumed and only leaves library edit mode.
		if (VideoUrls.libraryEditMode) {
			libraryLayout.setEditMode(false);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
                // On the downloads, library, info or menu tabs, back goes straight to the app-level
                // back handling.
                if (downloadPanel.getRoot().getVisibility() == View.VISIBLE
                        || libraryLayout.getRoot().getVisibility() == View.VISIBLE
						|| currentTab == 3
						|| settingsPanel.menuView.getVisibility() == View.VISIBLE) {
					App.handleBackPress(this);
					return true;
                } else if (contentManager.getHomeLayout().getVisibility() == View.VISIBLE) {
					// When handleBack returns false, the press falls through to
					// App.handleBackPress; either way the key is consumed.
					if (!contentManager.handleBack()) {
						App.handleBackPress(this);
					}
					return true;
				}
			}
			// Keys other than back, and a back press when none of the checked panels is visible,
			// go to the default Activity handling.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
        new com.kochava.android.tracker.a_2(this, "YOUR_KOCHAVA_APP_ID");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Animations are set up on a focus gain, and only while hasAnimations reports false,
		// rather than in onCreate.
		if (hasFocus && contentManager != null && !contentManager.hasAnimations())
			contentManager.initAnimations();
		super.onWindowFocusChanged(hasFocus);
	}
}
