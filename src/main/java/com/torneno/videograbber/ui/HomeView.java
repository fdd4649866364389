/*
 * Browser home screen of the app. It inflates activity_main_home with a MyWebView, URL bar,
 * bookmark star, floating download icon and navigation buttons, and turns user input and web
 * events into download records. URL bar input goes through searchOrNavigate, which either loads a
 * page or places a KeywordSearchView in keySearchContainer. Downloads are built as DownloadItem
 * and inserted through DownloadDao. Only a successful insert hands the item to DownloadManager and
 * sends message 4 to MessageHandler, which animates the icon and refreshes the count. Fullscreen
 * video state (customView, fullscreenContainer, customViewCallback, fullscreen) is set by
 * showCustomView and cleared by exitFullscreen.
 */
package com.torneno.videograbber.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import apt.free.video.download.R;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.activity.MainActivity;
import com.torneno.videograbber.bookmark.BookMarkDialogs;
import com.torneno.videograbber.bookmark.BookMarkInputListener;
import com.torneno.videograbber.database.BookMarkDao;
import com.torneno.videograbber.database.DownloadDao;
import com.torneno.videograbber.database.IconDao;
import com.torneno.videograbber.download.MainActivityHolder;
import com.torneno.videograbber.download.DownloadManager;
import com.torneno.videograbber.download.PicDownloadTask;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.VideoInfo;
import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.MyWebView;
import com.torneno.videograbber.util.StringUtil;
import com.torneno.videograbber.util.UsageStore;
import com.torneno.videograbber.util.VideoUtils;
import com.torneno.videograbber.util.VideoUrls;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class HomeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Package-private so that the listener and runnable classes in this package can reach the
     * activity directly.
     */
    MainActivity activity;
    private RelativeLayout homeLayout;
    MyWebView webView;
    private RelativeLayout topLayout;
    EditText urlEditText;
    private ImageView favIcon;
    private ImageButton goButton;
    ProgressBar progressBar;
    ImageView downloadIcon;
    private ImageView homeButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView refreshButton;
    private Animation iconAnimation; // floating icon animation
    AnimationSet downloadAnimation; // add download list animation
    public MainActivityHolder downloadHelper;
    private VideoInfo videoInfo;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String pendingType;
    /**
     * Becomes true only at the end of initAnimations; hasAnimations reports it to callers.
     */
    private boolean animationsReady = false;
    private FrameLayout keySearchContainer;
    /**
     * Created together with the view, so its messages run on the Looper of the thread that
     * constructs HomeView.
     */
    Handler handler = new MessageHandler(this);
    private InputMethodManager inputMethodManager;
    /**
     * Not assigned in this class; downloadCurrentPage uses it as the page to download.
     */
    String homeUrl;
    /**
     * fullscreenContainer, customView and customViewCallback are non-null only between
     * showCustomView and exitFullscreen.
     */
    FrameLayout fullscreenContainer;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    BookMarkInputListener bookmarkListener = new HomeBookmarkListener(this);

    View placeholderView = null;

    /**
     * True while a custom view is shown fullscreen; onConfigurationChanged skips its script
     * injection while it is set.
     */
    public boolean fullscreen = false;

    /**
     * A single static params instance, reused both for the custom view inside the container and
     * for the container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams matchParentParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Wires every button and the URL field to this object's onClick, and installs the web view's
     * client, download listener and chrome client. Note that the inflated layout is not added as a
     * child here; callers reach it through getHomeLayout or getRootView.
     */
    public HomeView(MainActivity mainActivity) {
        super(mainActivity);
        this.activity = mainActivity;

        // get input method manager
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // initial download helper
        downloadHelper = new MainActivityHolder(activity);

        // load layout file
        homeLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.activity_main_home, null);

        // get views in layout
        webView = (MyWebView) homeLayout.findViewById(R.id.main_webview);
        progressBar = (ProgressBar) homeLayout.findViewById(R.id.searchbar_progress_bar);
        goButton = (ImageButton) homeLayout.findViewById(R.id.go_to_url_button);
        urlEditText = (EditText) homeLayout.findViewById(R.id.go_to_url_text);
        urlEditText.setOnClickListener(this);
        favIcon = (ImageView) homeLayout.findViewById(R.id.top_img_fav);
        topLayout = (RelativeLayout) homeLayout.findViewById(R.id.main_home_top);
        downloadIcon = (ImageView) homeLayout.findViewById(R.id.main_home_download);
        keySearchContainer = (FrameLayout) homeLayout.findViewById(R.id.key_search_contaier);
        homeButton = (ImageView) homeLayout.findViewById(R.id.browser_home);
        prevButton = (ImageView) homeLayout.findViewById(R.id.browser_pre);
        nextButton = (ImageView) homeLayout.findViewById(R.id.browser_next);
        refreshButton = (ImageView) homeLayout.findViewById(R.id.browser_fresh);

        // set click listeners
        downloadIcon.setOnClickListener(this);
        goButton.setOnClickListener(this);
        favIcon.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        // The keyboard's Done key and the go button both end in searchOrNavigate.
        urlEditText.setOnEditorActionListener(new HomeEditorActionListener(this));

        // clear urlEditText focus
        urlEditText.clearFocus();
        urlEditText.setOnFocusChangeListener(new HomeFocusListener(this));

        // set web view's client
        webView.setWebViewClient(new BrowserWebViewClient(this));
        // set web view's download listener
        webView.setDownloadListener(new BrowserDownloadListener(this));
        // Then we set WebChromeClient
        webView.setWebChromeClient(new FullscreenChromeClient(this));
    }

    /**
     * Handle download event and add to download list
     */
    public final void downloadVideo(VideoInfo info) {
        // A null info is ignored without any message.
        if (info == null) {
            return;
        }

        // The first key in the map's iteration order decides which URL is downloaded. With an
        // empty map videoKey is null; unless the map holds a null key, the blank-URL check below
        // then returns.
        ArrayList<String> keys = new ArrayList<String>();
        keys.addAll(info.getUrlMap().keySet());
        String videoKey;

        if (keys.size() > 0) {
            videoKey = keys.get(0);
        } else {
            videoKey = null;
        }

        String videoUrl = (String) info.getUrlMap().get(videoKey);
        DebugLog.logError("下载地址："+videoUrl);

        if (videoUrl == null || videoUrl.trim().equals("")) {
            return;
        }

        DebugLog.logError("key++++:" + videoKey);

        DebugLog.logError("doDown(VideoInfo info)");
        DownloadItem item = VideoUtils.buildDownloadItem(info, videoUrl);

        DebugLog.logError("-start-key is " + videoKey
                + ",video url is " + videoUrl);
        // insert it to DB
        boolean success = DownloadDao.insertDownload(activity, item);

        // A failed insert is reported as a duplicate. Only newly inserted rows reach
        // DownloadManager and picture caching.
        if (success) {
            //添加任务
            DownloadManager.getInstance().addItem(item);
            cacheImage(item);
        } else {
            Toast.makeText(activity, R.string.duplicate_download, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 缓存图片到本地
     */
    private void cacheImage(DownloadItem item) {
        // Items without a picture URL get no thumbnail download.
        String picUrl = item.getPicUrl();
        DebugLog.logError("图片URL IS " + picUrl);
        if (picUrl == null || picUrl.equals("")) {
            return;
        }

        String iconPath = IconDao.findIconPath(activity, picUrl);
        File fd = new File(picUrl);
        // This first shortcut needs both a recorded icon path for picUrl and an existing regular
        // file at the path built from picUrl itself.
        if (iconPath != null && !iconPath.trim().equals("") && fd.isFile()) {
            return;
        }

        // The recorded icon path is passed as the file path, so an entry whose file has vanished
        // is deleted and the picture fetched again.
        if (hasCachedPicture(picUrl, iconPath)) {
            return;
        }

        // execute icon download task
        final PicDownloadTask idt = new PicDownloadTask(picUrl, item.getPicPath());
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
        // executor. DownloadManager.executor is therefore passed explicitly there; older versions
        // use plain execute.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            idt.execute("");
        } else {
            idt.executeOnExecutor(DownloadManager.executor, "");
        }
    }

    /**
     * Shows the web page's custom view (HTML5 video) fullscreen in landscape.
     */
    static void showCustomView(HomeView home, View view, WebChromeClient.CustomViewCallback callback) {
        Log.e("", "全屏播放");
        // When a custom view is already shown, the new one is dismissed at once through its own
        // callback rather than stacked on top.
        if (home.customView != null) {
            callback.onCustomViewHidden();
        } else {
            home.fullscreen = true;
            // The request is made only when the orientation differs, so an activity already locked
            // to landscape is not asked again.
            if (home.activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                home.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            FrameLayout decorView = (FrameLayout) home.activity.getWindow().getDecorView();
            // The video view goes into a FullscreenHolder, and that holder goes into the window's
            // decor view, so it covers the whole window including the home layout.
            home.fullscreenContainer = new FullscreenHolder(home.activity);
            home.fullscreenContainer.addView(view, matchParentParams);
            decorView.addView(home.fullscreenContainer, matchParentParams);
            home.customView = view;
            // false means "not exiting", so this sets the fullscreen window flag.
            home.setFullscreenFlag(false);
            home.customViewCallback = callback;
        }
    }

    /**
     * Returns true only when IconDao has a record for picUrl and a file exists at picPath. A
     * record whose file is missing is deleted, and the method returns false.
     */
    private boolean hasCachedPicture(String picUrl, String picPath) {
        DebugLog.logError("下载图片picUrl：" + picUrl);
        DebugLog.logError("下载图片picPath：" + picPath);
        String content = IconDao.findIconPath(activity, picUrl);
        boolean hasCache = false;
        if (content != null) {
            File file = new File(picPath);
            if (file.exists()) {
                hasCache = true;
            } else {
                //删除数据库中的图片
                IconDao.deleteIconByUrl(activity, picUrl);
            }
        } else {
            hasCache = false;
        }
        return hasCache;
    }

    @SuppressWarnings("deprecation")
	private void setFullscreenFlag(boolean isExit) {
        // setFlags applies the value only under the FLAG_FULLSCREEN mask: passing 0 clears that
        // flag and passing the flag sets it, leaving other window flags untouched.
        int flag = isExit ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    final void searchOrNavigate() {
        //当输入是url请求时，不显示悬浮的下载图标
        showDownloadIcon(false);

        // hide input method
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the empty check, so an empty submit still closes it.
        imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);

        String input = urlEditText.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return;
        }

        String newUrl = null;
        String domain = StringUtil.findFirstMatch("^[0-9a-zA-Z]+[0-9a-zA-Z\\.-]*\\.[a-zA-Z]{2,4}$", input);
        if (domain != null && !domain.trim().equals("")) {
            newUrl = "http://" + input;
        } else {
            // check url, if valid, just navigate to url
            try {
                URI uriFromInput = new URI(input);
                if (uriFromInput.getHost() != null
                        && uriFromInput.getScheme() != null
                        && (uriFromInput.getPath() != null
                        || uriFromInput.getFragment() != null)) {
                    newUrl = uriFromInput.toString();
                }
            } catch (URISyntaxException urise) {
                // if url format invalid, nothing to do
            }
        }

        if (newUrl != null) {
            loadPage(newUrl);
            setUrlText(newUrl);
        } else {
            String keys = input;
            try {
                // Spaces become "+", so "cats and dogs" becomes "cats+and+dogs". If encoding
                // throws, the raw input is searched.
                keys = URLEncoder.encode(keys, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Each search adds another view to the container. handleBack and the home button clear
            // it with removeAllViews.
            KeywordSearchView searchView = new KeywordSearchView(activity, keys);
            View searchContent = searchView.getContentView();
            keySearchContainer.addView(searchContent);
            keySearchContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the favorite star depending on whether the url is bookmarked.
     */
    public final void updateFavoriteIcon(Context context, String url) {
        setFavoriteIcon(BookMarkDao.hasUrl(context, url));
    }

    /**
     * Takes the first key in the map's iteration order and delegates to downloadByKey.
     */
    public final void downloadFirstKey() {
        ArrayList<String> keys = new ArrayList<String>();
        keys.addAll(videoInfo.getUrlMap().keySet());
        downloadByKey(keys.get(0));
    }

    /**
     * Unlike downloadVideo, this updates an existing download's URLs through
     * DownloadDao.updateUrls and DownloadManager.updateItem instead of inserting a new row, then
     * schedules downloads.
     */
    public final void downloadByKey(String key) {
        if (videoInfo == null) {
            return;
        }

        String videoUrl = (String) videoInfo.getUrlMap().get(key);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        DebugLog.logError("doDown(int index, String key)");

        String currentUrl = urlEditText.getText().toString().trim();
        // For these hosts the page URL stored in videoInfo is replaced by the URL bar text.
        if (currentUrl.contains("http://vimeo.com/m/channels")) {
            videoInfo.setUrl(currentUrl);
        } else if (currentUrl.contains("blip.tv")) {
            videoInfo.setUrl(currentUrl);
        } else if (currentUrl.contains("metacafe.com")) {
            videoInfo.setUrl(currentUrl);
        }

        if(videoInfo.getUrl().contains("http://www.youtube.com") && !videoInfo.getUrl().contains("&feature=youtube_gdata")){
            videoInfo.setUrl(videoInfo.getUrl().replace("www.youtube.com","m.youtube.com"));
        }
        videoInfo.setMediaUrl(videoUrl);
        DownloadItem item = VideoUtils.buildDownloadItem(videoInfo, videoUrl);

        DownloadDao.updateUrls(activity, item);

        DownloadManager.getInstance().updateItem(item);

        String picUrl = item.getPicUrl();
        String picPath = item.getPicPath();

        // The thumbnail is fetched only when hasCachedPicture finds no record with an existing
        // file.
        if (!hasCachedPicture(picUrl, picPath)) {
            // execute icon download task
            PicDownloadTask idt = new PicDownloadTask(picUrl, picPath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                idt.execute("");
            } else {
                idt.executeOnExecutor(DownloadManager.executor, "");
            }
        }

        //开始任务调度
        DownloadManager.getInstance().scheduleDownloads();
    }

    public final void downloadCurrentPage() {
        // Until a type has been chosen, the type menu is shown instead and no download starts
        // here.
        if (!UsageStore.isTypeSet(activity)) {
            DialogHelper.showMainTypeMenu(activity, homeUrl);
        } else {
            UsageStore.getSelectedType((Context) activity);
            startDownload(homeUrl, "", "");
        }
    }

    /**
     * Must run after layout: before that, getBottom returns 0 and the download animation would
     * have no downward travel.
     */
    public final void initAnimations() {
        // init floating icon move down animation
        int downHeight = downloadIcon.getBottom();
        iconAnimation = AnimationUtils.loadAnimation(activity,
                R.anim.down_icon);
        LinearInterpolator lir = new LinearInterpolator();
        iconAnimation.setInterpolator(lir);

        // get current screen params
        DisplayMetrics dm1 = new DisplayMetrics();
        dm1 = activity.getApplicationContext().getResources()
                .getDisplayMetrics();
        final int screenWidth = dm1.widthPixels;
        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getApplicationContext().getResources()
                .getDisplayMetrics();
        @SuppressWarnings("unused")
        final int screenHeight = dm.heightPixels;

        // init animation to play when donwload begin
        downloadAnimation = new AnimationSet(true);
        // One full turn, pivoting on the icon's centre.
        RotateAnimation ra = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // Moves left by half the screen width and down by the icon's bottom edge. On a
        // 1080-pixel-wide screen it travels 540 pixels left.
        TranslateAnimation ta = new TranslateAnimation(0, -screenWidth / 2,
                0.0f, downHeight);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        ScaleAnimation sa = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f);
        downloadAnimation.addAnimation(ra);
        downloadAnimation.addAnimation(sa);
        downloadAnimation.addAnimation(ta);
        // AnimationSet passes this duration to every child, so rotation, scale and movement all
        // last one second together.
        downloadAnimation.setDuration(1000);

        animationsReady = true;
    }

    public final boolean hasAnimations() {
        return animationsReady;
    }

    public final void loadPage(String url) {
        // The top bar is shown and the search overlay hidden before the null check, so even a null
        // URL resets these views.
        if (topLayout.getVisibility() == View.GONE) {
            topLayout.setVisibility(View.VISIBLE);
        }

        //every time when url is loading, the keySearchContainer should be hidden
        if (keySearchContainer.getVisibility() == View.VISIBLE) {
            keySearchContainer.setVisibility(View.GONE);
        }

        if (url == null || webView == null) {
            return;
        }

        webView.loadUrl(url);
        updateFavoriteIcon(activity, url);
    }

    public final String getCurrentUrl() {
        return webView.getUrl();
    }

    public final void setUrlText(String url) {
        // A null URL, or one containing "apphome.example", leaves the field unchanged.
        // setUrlText("") clears it.
        if (url != null && urlEditText != null && !url.contains("apphome.example")) {
            urlEditText.setText(url);
        }
    }

    /**
     * Records a direct file download from the web view. The MIME type only decides between "video"
     * and "other", and the file name is stripped to its last path element by baseName.
     */
    public final void addDownloadRecord(String contentUrl, String mimetype, long size, String fileName) {

        if (contentUrl == null || contentUrl.trim().equals("")) {
            Toast.makeText(App.getAppContext(), activity.getResources().getString(R.string.add_downlist_error), Toast.LENGTH_SHORT).show();
            return;
        }


        DebugLog.logError("doDownUrl---4");
        DownloadItem item = new DownloadItem();
        item.setTitle("");
        item.setState(1);
        item.setPercent(0);
        item.setDownloaded(0);
        item.setDescription("");
        item.setThumbnail("");
        item.setSize(size);
        // Any type containing "video", such as "video/mp4", is stored as "video"; no type is
        // "other".
        item.setType(mimetype != null && mimetype.contains("video") ? "video" : "other");
        item.setMimeType("");
        item.setRetry(0);
        item.setPath(App.getVideoDir() + baseName(fileName));
        item.setPicPath("");
        item.setPicUrl("");
        item.setId("");
        item.setName("");
        item.setUrl(contentUrl);
        boolean success = DownloadDao.insertDownload(activity, item);
        if (success) {
            Toast.makeText(App.getAppContext(), activity.getResources().getString(R.string.add_downlist_success), Toast.LENGTH_SHORT).show();
            DownloadManager.getInstance().addItem(item);
            // Message 4 plays the download animation and refreshes the download count.
            handler.sendEmptyMessage(4);
        } else {
            Toast.makeText(activity, R.string.duplicate_download, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Keeps only the last path element: "../../a.mp4" gives "a.mp4", and "dir/.." gives "".
     */
    private static String baseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        if (name.equals(".") || name.equals("..")) {
            return "";
        }
        return name;
    }

    public final void startDownload(String videoUrl, String fileName, String picUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(App.getAppContext(), activity.getResources().getString(R.string.add_downlist_error), Toast.LENGTH_SHORT).show();
            return;
        }


        DebugLog.logError("开始下载：" + videoUrl);
        DownloadItem item = new DownloadItem();
        item.setTitle("");
        item.setState(0);
        item.setPercent(0);
        item.setDownloaded(0);
        item.setDescription("");
        item.setThumbnail("");
        item.setSize(0L);
        item.setType("");
        item.setMimeType("");
        item.setRetry(0);
        // The path is only the video directory. The file name is kept separately through setName.
        item.setPath(App.getVideoDir());


        if (!TextUtils.isEmpty(picUrl)) {
            String picName = picUrl.substring(picUrl.lastIndexOf("/"));
            item.setPicPath(App.getPicDir() + picName);
        } else {
            item.setPicPath("");
        }

        item.setPicUrl(picUrl);
        item.setId("");
        item.setName(fileName);


        if(videoUrl.contains("apt-https://www.youtube.com/")){
            videoUrl = videoUrl.replace("apt-https://www","http://m");
        }

        if(videoUrl.contains("&feature=youtube_gdata")&&videoUrl.contains("&feature=youtube_gdata")){
            videoUrl = videoUrl.replace("&feature=youtube_gdata","");
        }

        item.setVideoUrl(videoUrl);

        // For these items the download address is kept in videoUrl, and url stays empty.
        item.setUrl("");
        boolean success = DownloadDao.insertDownload(activity, item);
        DebugLog.logError("是否插入数据库：" + success);
        if (success) {
            // The trial count is lowered only for newly inserted items. Being posted, it runs
            // after this method returns, on this thread's Looper.
            new Handler().post(new TrialCountDecrement(this));
            DownloadManager.getInstance().addItem(item);
            handler.sendEmptyMessage(4);
            DebugLog.logError("doDownUrl---3");
            Toast.makeText(App.getAppContext(), activity.getResources().getString(R.string.add_downlist_success), Toast.LENGTH_SHORT).show();

            if (!TextUtils.isEmpty(picUrl)) {
                cacheImage(item);
            }
            // The URL is parsed on a background thread even after the item is queued.
            parseUrlAsync(videoUrl);
        } else {
            Toast.makeText(activity, R.string.duplicate_download, Toast.LENGTH_LONG).show();
        }

    }


    public final void parseUrlAsync(final String url) {
        if (TextUtils.isEmpty(url)) return;
        // Only URLs that VideoUrls recognises start a VideoUrlThread; others return silently.
        if (VideoUrls.isVideoUrl(url) || VideoUrls.isVideoPage(url)) {
            new VideoUrlThread(this, url).start();
        }
    }

    public final void focusWebView() {
        // The cursor is moved to the start before clearing focus; the next focus then reselects
        // everything through HomeFocusListener.
        urlEditText.setSelection(0, 0);
        urlEditText.clearFocus();
        webView.requestFocus();
    }

    public final void setFavoriteIcon(boolean isFavorite) {
        if (isFavorite) {
            favIcon.setImageResource(R.drawable.input_star_normal);
        } else {
            favIcon.setImageResource(R.drawable.input_star_normal_no);
        }
    }

    public final void setPendingType(String type) {
        pendingType = type;
    }

    public final String getPendingType() {
        return pendingType;
    }

    /**
     * Forgets the parsed page held here when it is the one with the given download URL.
     */
    public final void removeByUrl(String url) {
        if (videoInfo != null && url != null && url.equals(videoInfo.getUrl())) {
            videoInfo = null;
        }
    }

    public final void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * Control the visibility of download icon
     */
    public final void showDownloadIcon(boolean showFlag) {
        // Clearing first restarts the floating animation on each call instead of leaving an
        // earlier one running.
        downloadIcon.clearAnimation();
        if (showFlag) {
            downloadIcon.setVisibility(View.VISIBLE);
            // iconAnimation is created by initAnimations, which must have run before the icon is
            // shown.
            downloadIcon.startAnimation(iconAnimation);
        } else {
            downloadIcon.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Back is handled in priority order: the VideoUrls flag, then the search overlay, then web
     * history. false means nothing was consumed.
     */
    public final boolean handleBack() {
        boolean handled = true;
        showDownloadIcon(false);
        // While a search result is playing, back shows the result list again and also steps the
        // web view back once.
        if (VideoUrls.searchResultPlaying) {
            keySearchContainer.setVisibility(View.VISIBLE);
            VideoUrls.searchResultPlaying = false;
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (keySearchContainer
                .getVisibility() == View.VISIBLE) {
            // remove all search result view
            keySearchContainer.removeAllViews();
            keySearchContainer.setVisibility(View.GONE);
        } else if (webView.canGoBack()) {
            // browse back now
            webView.goBack();
            // ReloadRunnable is posted to run 500 ms after the back navigation.
            webView.postDelayed(new ReloadRunnable(this), 500);
        } else {
            handled = false;
        }
        return handled;
    }

    public final RelativeLayout getHomeLayout() {
        return homeLayout;
    }

    @Override
    public final View getRootView() {
        // Returns the inflated layout, the same object as getHomeLayout, instead of the hierarchy
        // root that View.getRootView normally gives.
        return homeLayout;
    }


    @Override
    public final void onClick(View view) {

        // Views are matched by identity against the fields set in the constructor. A click on the
        // URL field matches no branch.
        if (view == goButton) {
            searchOrNavigate();
        } else if (view == favIcon) {
            String currentUrl = webView.getUrl();
            String currentTitle = webView.getTitle();
            boolean hasUrl = BookMarkDao.hasUrl(activity, currentUrl);
            // The add dialog opens only for a URL not yet bookmarked; tapping the star on a
            // bookmarked page does nothing.
            if (!hasUrl) {
                BookMarkDialogs.showAddBookMarkWithUrlDialog(activity,
                        currentTitle, currentUrl, bookmarkListener);
            }
        } else if (view == downloadIcon) {
            // Licensed users download at once. Others go through the trial dialog,
            // HomeTrialListener and TrialExpiredCheck, which download only while trial uses
            // remain.
            if (LicenseManager.licensed) {
                downloadCurrentPage();
            } else {
                DialogHelper.showTrialTipDialog(activity, new HomeTrialListener(this));
            }
        } else if (view == homeButton) {
            if (keySearchContainer.getVisibility() == View.VISIBLE) {
                keySearchContainer.removeAllViews();
                keySearchContainer.setVisibility(View.GONE);
            }
            showDownloadIcon(false);
            String mainPageUrl = VideoUrls.getMainPageUrl(activity);
            // The web view is loaded directly instead of through loadPage, so the top bar and star
            // icon are left as they were.
            webView.loadUrl(mainPageUrl);
            setUrlText("");
        } else if (view == prevButton) {
            if (webView.canGoBack()) {
                showDownloadIcon(false);
                webView.goBack();
            }
        } else if (view == nextButton) {
            if (webView.canGoForward()) {
                showDownloadIcon(false);
                webView.goForward();
            }
        } else if (view == refreshButton) {
            showDownloadIcon(false);
            webView.reload();
        }
    }

    /**
     * In landscape, asks the page's first video element to enter fullscreen.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

        // The page's first video element is asked to enter fullscreen only when the turn to
        // landscape did not come from showCustomView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && webView != null && !fullscreen) {
            webView.loadUrl("javascript: var v=document.getElementsByTagName('video')[0]; v.webkitEnterFullscreen(); ");
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Undoes showCustomView in reverse: it restores the user orientation, clears the fullscreen
     * flag, removes the container and then notifies the web page. Any exception along the way is
     * caught and ignored.
     */
    public final void exitFullscreen() {
        try {
            if (this.customView != null) {
                fullscreen = false;
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                setFullscreenFlag(true);
                ((FrameLayout) this.activity.getWindow().getDecorView()).removeView(this.fullscreenContainer);
                this.fullscreenContainer = null;
                this.customView = null;
                this.customViewCallback.onCustomViewHidden();
            }
        } catch (Exception localException) {
        }

    }
}
