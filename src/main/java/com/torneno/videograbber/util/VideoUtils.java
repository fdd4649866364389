/*
 * Converts between the app's download, library and remote-media models, parses JSON from a video
 * feed and from an update descriptor, and reads package and device details. buildDownloadItem
 * derives local video and thumbnail paths from a sanitized title under the app's video and picture
 * directories. buildVideoFromItem goes the other way: it reads the duration from the downloaded
 * file and grabs a fallback frame from it. The remaining helpers are independent and stateless.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torneno.videograbber.activity.App;
import com.torneno.videograbber.model.DownloadItem;
import com.torneno.videograbber.model.FeedEntry;
import com.torneno.videograbber.model.LibraryItem;
import com.torneno.videograbber.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoUtils {
    public static String sid;
    
    /**
     * Returns an empty string when the package lookup fails or there is no meta-data bundle, but
     * null when the bundle exists without an SID key.
     */
    public static String getSid(Context ctx) {
    	ApplicationInfo ai = null;
    	String ret = "";
		try {
			ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
        	ret = bundle.getString("SID");
		} catch (PackageManager.NameNotFoundException e) { 
		} catch (NullPointerException npe) { }
		
		return ret;
    }
    
    /**
     * Returns null for null media info; type 1 marks a remote download here, while
     * buildDownloadItemFromVideo uses type 4.
     */
    public static DownloadItem buildDownloadItem(VideoInfo mediaInfo, String pageUrl) {
        DownloadItem item = null;

        // we need vaild media info at least
        if (mediaInfo != null) {
            item = new DownloadItem();

            item.setMediaUrl(mediaInfo.getMediaUrl());
            item.setType(1);
            item.setDuration(mediaInfo.getDuration());
            item.setQuality(mediaInfo.getQuality());
            item.setFormat(mediaInfo.getExtension());
            DebugLog.logError("type---" + mediaInfo.getExtension());
            item.setExtension(mediaInfo.getExtension());
            item.setThumbnailUrl(mediaInfo.getThumbnailUrl());
            item.setTitle(mediaInfo.getTitle());
            item.setPageUrl(pageUrl);
            item.setSource(mediaInfo.getSource());

            // file path parpared for file downloader
            // male sure it is legal file name
            String title = sanitizeFileName(mediaInfo.getTitle());

            // A missing extension defaults to .mp4; e.g. title "My Clip" with extension "webm"
            // gives the video directory path followed by "My Clip.webm".
            if (mediaInfo.getExtension() == null) {
                item.setLocalPath(App.getVideoDir() + title + ".mp4");
            } else {
                item.setLocalPath(App.getVideoDir() + title + "." + mediaInfo.getExtension());
            }

            DebugLog.logError("localpath:" + item.getLocalPath());

            // parpared path string for thumbnail

            if (mediaInfo.getThumbnailUrl() == null) {
                item.setThumbPath(App.getPicDir() + title + ".jpg");
            } else {
                String thumbUrl = mediaInfo.getThumbnailUrl();
                // Takes the last path segment of the URL, so any query string stays in the name.
                // Names already ending in a common image suffix are kept and others get .jpg; e.g.
                // ".../hq.webp" becomes "hq.webp.jpg".
                int sublen = thumbUrl.lastIndexOf("/");
                String thumbName = thumbUrl.substring(sublen + 1);
                if (thumbName.endsWith("jpg") || thumbName.endsWith("gif") || thumbName.endsWith("png")
                        || thumbName.endsWith("jpeg") || thumbName.endsWith("bmp")) {
                    item.setThumbPath(App.getPicDir() + thumbName);
                } else {
                    item.setThumbPath(App.getPicDir() + thumbName + ".jpg");
                }
            }
        }

        return item;
    }


    /**
     * Wraps a media-store video as a finished item: type 4, status 1, no thumbnail URL. The size
     * string is parsed as an int, so a size beyond int range throws NumberFormatException.
     */
    public static DownloadItem buildDownloadItemFromVideo(LibraryItem libraryItem) {
        DownloadItem downloadItem = new DownloadItem();

        downloadItem.setType(4);

        if(libraryItem != null) {
            if(!TextUtils.isEmpty(libraryItem.size)) {
                downloadItem.setSize(Integer.parseInt(libraryItem.size));
                downloadItem.setLength(Integer.parseInt(libraryItem.size));
            }
            downloadItem.setLocalPath(libraryItem.path);
            downloadItem.setDuration(libraryItem.duration + "");
            downloadItem.setTitle(libraryItem.name);
            downloadItem.setName(libraryItem.name);
            downloadItem.setPageUrl(libraryItem.sourceUrl);
        }

        downloadItem.setStatus(1);
        downloadItem.setThumbnailUrl(null);

        return(downloadItem);
    }
    

    
    /**
     * Duration stays "0" when the retriever can't open the file, and a null metadata value becomes
     * 0. When the saved thumbnail can't be decoded, a frame is grabbed from the video, which has
     * to happen before release. The library name always ends in .mp4 whatever the file's real
     * extension.
     */
    public static LibraryItem buildVideoFromItem(DownloadItem item) {
        LibraryItem video = new LibraryItem();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String duration = "0";
        
        try{
        	retriever.setDataSource(item.getLocalPath());
        	duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); //  获取视频时长
        } 
        catch(RuntimeException e){
        	e.printStackTrace();
        }
        
        Bitmap b = NetworkUtils.decodeScaledBitmap(item.getThumbPath());
        if(b== null){
        	b = retriever.getFrameAtTime();
        }
        
        try { retriever.release(); } catch (java.io.IOException e) { }
        
        video.thumbnail = b;
        video.name = item.getTitle() + ".mp4";
        video.size = item.getSize() + "";
        video.path = item.getLocalPath();
        video.duration = duration == null ? 0 : Integer.parseInt(duration);
 
        return(video);
    }
    
    /**
     * Expects a feed object holding an entry array, with most values wrapped in "$t" objects. A
     * missing field or parse error stops the loop, but entries parsed before it are still
     * returned; null or empty text gives an empty list.
     */
    public static ArrayList parseVideoFeed(String jsonText) {
        ArrayList entries = new ArrayList();
        
        if(null == jsonText) {
            return entries;
        }
        
        try {
            if (jsonText.length() > 0) {
                JSONObject jsonObject = new JSONObject(jsonText);
                JSONObject feed = jsonObject.getJSONObject("feed");
                // The feed-wide total is copied into every entry.
                int totalNum = feed.getJSONObject("openSearch$totalResults").getInt("$t");
                JSONArray feedEntries = feed.getJSONArray("entry");

                for (int i = 0; i < feedEntries.length(); i++) {
                    FeedEntry feedEntry = new FeedEntry();
                    JSONObject entry = feedEntries.getJSONObject(i);

                    String id = entry.getJSONObject("id").getString("$t");
                    String published = entry.getJSONObject("published").getString("$t");
                    String title = entry.getJSONObject("title").getString("$t");
                    String link = entry.getJSONArray("link").getJSONObject(0).getString("href");
                    String src = entry.getJSONObject("content").getString("src");
                    JSONArray thums = entry.getJSONObject("media$group").getJSONArray("media$thumbnail");
                    boolean isExistThums = (null != thums) & (thums.length() > 0);
                    String thumUrl = isExistThums ? thums.getJSONObject(0).getString("url") : null;
                    int thumWidth = isExistThums ? thums.getJSONObject(0).getInt("width") : 0;
                    int thumHeight = isExistThums ? thums.getJSONObject(0).getInt("height") : 0;

                    // Duration arrives as a seconds string and is parsed to long.
                    String seconds = entry.getJSONObject("media$group").getJSONObject("yt$duration").getString("seconds");

                    feedEntry.setId(id);
                    feedEntry.setPublished(published);
                    feedEntry.setTitle(title);
                    feedEntry.setSrc(src);
                    feedEntry.setDurationSeconds(Long.parseLong(seconds));
                    feedEntry.setThumbUrl(thumUrl);
                    feedEntry.setThumbWidth(thumWidth);
                    feedEntry.setThumbHeight(thumHeight);
                    feedEntry.setTotalResults(totalNum);
                    feedEntry.setLink(link);

                    entries.add(feedEntry);
                }
            }
        } catch (Exception e) {
            DebugLog.logError(e.toString());
        }
        
        return entries;
    }

    /**
     * Returns null without a context; otherwise it returns whatever the telephony service reports
     * as the device id.
     */
    public static String getImei(Context context) {
        if(context == null) return(null);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return(telephonyManager.getDeviceId());
    }

    /**
     * Copies only the keys present: version is trimmed, changelogHtml is stored under "changelog",
     * and pushHtml is reduced to its "en" entry. Any JSON error, including a missing "en", makes
     * the whole result null rather than partial.
     */
    public static HashMap parseUpdateInfo(String jsonText) {
        HashMap info = new HashMap();

        try {
            JSONObject jsonObject = new JSONObject(jsonText);
            String value = null;

            if(jsonObject.has("title")) {
                value = jsonObject.getString("title");
                info.put("title", value);
            }
            if(jsonObject.has("version")) {
                value = jsonObject.getString("version");
                if(value != null) info.put("version", value.trim());
            }
            if(jsonObject.has("changelogHtml")) {
                value = jsonObject.getString("changelogHtml");
                info.put("changelog", value);
            }
            if(jsonObject.has("url")) {
                value = jsonObject.getString("url");
                info.put("url", value);
            }
            if(jsonObject.has("pushHtml")) {
                JSONObject pushHtml = jsonObject.getJSONObject("pushHtml");
                value = pushHtml.getString("en");
                info.put("pushHtml", value);
            }
        } catch(Exception e) {
            info = null;
            e.printStackTrace();
        }

        return(info);
    }

    /**
     * Packs the dotted parts into two decimal digits each; e.g. "1.2.10" gives (1*100+2)*100+10 =
     * 10210. Returns -1 for null or empty input; a part of 100 or more spills into the next slot,
     * and a non-numeric part throws NumberFormatException.
     */
    public static int parseVersionCode(String versionName) {
        int versionCode = -1;
        
        if(versionName == null || versionName.equals(""))
            return versionCode;

        versionCode = 0;
        for (String part : versionName.trim().split("\\."))
            versionCode = versionCode * 100 + Integer.parseInt(part.trim());

        return versionCode;
    }
    
    
    /**
     * Unlike AppVersion.getVersionName, returns null when the lookup fails.
     */
    public static String getVersionName(Context context) {
        String ret = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if(info != null)
            ret = info.versionName;
        
        return ret;
    }
    
    /**
     * Returns the package name from the package manager, or null when the lookup fails.
     */
    public static String getPackageName(Context context) {
        String ret = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if(info != null)
            ret = info.packageName;
        
        return ret;
    }
    
    /**
     * Removes every character listed in the class below. When nothing is left, it falls back to
     * "APT_" plus a random number from 100000 to 999999. Titles longer than 30 characters are cut
     * to their first 31.
     */
    private static String sanitizeFileName(String title) {

        String match = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~\ufffd\ufffd@#\ufffd\ufffd%\ufffd\ufffd\ufffd\ufffd&*\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd+|{}\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";

        Random r = new Random();
        String finalName = null;

        try {
            Pattern pattern = Pattern.compile(match);
            Matcher matcher = pattern.matcher(title);
            finalName = matcher.replaceAll("").trim();
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(finalName)) {
            finalName = "APT_" + (r.nextInt(899999) + 100000);
        } else if (finalName.length() > 30) {
            finalName = finalName.substring(0, 31);
        }

        return finalName;
    }

}
