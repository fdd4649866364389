/*
 * Builds the app's page URLs, each carrying a locale string of the form language_country, such as
 * en_US. getLocale reads the locale from the context once and caches it in a static field, so
 * later calls ignore the context and any later locale change. Each builder falls back to en_US
 * when no locale is available and logs the URL through DebugLog. The class also holds two static
 * flags shared across the app.
 */
package com.torneno.videograbber.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.torneno.videograbber.util.url.UrlTools;

import java.util.Locale;

public final class VideoUrls {
	/**
	 * Filled on the first getLocale call with a non-null context and never cleared.
	 */
	private static String cachedLocale;
	
	public static boolean searchResultPlaying = false;
	public static boolean libraryEditMode = false;
	
	/** The same question as UrlTools.isSiteUrl. */
	public static boolean isVideoUrl(String url) {
		return UrlTools.isSiteUrl(url);
	}

	/** The same question as UrlTools.isPageUrl. */
	public static boolean isVideoPage(String url) {
		return UrlTools.isPageUrl(url);
	}

	public static String getMainPageUrl(Context context) {
		String localeStr=getLocale(context);
		// The choice tests cachedLocale, which getLocale has just filled whenever context is
		// non-null. So en_US is used only when context is null and nothing is cached yet.
		String url = String.format(
				"http://m.clips.example/android/?lang=%s",  (TextUtils.isEmpty(cachedLocale) ? "en_US" : localeStr));
		DebugLog.logError(url);
		return url;
	}
	
	public static String getHelpPageUrl(Context context) {
		String localeStr = getLocale(context);
		
		String url = String.format(
				"http://m.clips.example/android/help.php?lang=%s",
				(TextUtils.isEmpty(localeStr) ? "en_US" : localeStr));
		DebugLog.logError(url);
		return url;
	}

	
public static  String getStoreUrl(Context context ) {
		
		String localeStr = getLocale(context);
		localeStr = (TextUtils.isEmpty(localeStr) ? "en_US" : localeStr);
		// A missing IMEI or version name becomes an empty parameter rather than the text null.
		String imei = VideoUtils.getImei(context);
		String versionName = VideoUtils.getVersionName(context);
		
		String url = String.format(
				"https://m.vendor.example/store/apt-video-downloader.html?lang=%s&imei=%s&ver=%s",
				localeStr,
				(TextUtils.isEmpty(imei) ? "" : imei),
				(TextUtils.isEmpty(versionName) ? "" : versionName));
		DebugLog.logError(url);
		return url;
	}

public static String getHomePageUrl(Context context){
	
		
		String localeStr = getLocale(context);
		String url = String.format(
				"http://m.vendor.example/?lang=%s",
				(TextUtils.isEmpty(localeStr) ? "en_US" : localeStr));
		DebugLog.logError(url);
		return url;
	}
public static String getUpdateUrl(Context context) {
	
		String localeStr = getLocale(context);
     
		localeStr=(TextUtils.isEmpty(localeStr) ? "en_US" : localeStr);
		// This stays unformatted as the result if reading the package name or sid throws, so the
		// fallback URL still contains its %s placeholders.
		String url ="https://support.vendor.example/update/apt-android-downloader.php?lang=%s&package=%s&chanle=%s";
		try{
		 String packageName =VideoUtils.getPackageName(context);
		 String sid =VideoUtils.getSid(context);
		 url = String.format(
				"https://support.vendor.example/update/apt-android-downloader.php?lang=%s&package=%s&chanle=%s",
				localeStr,packageName,sid);
		  DebugLog.logError(url);
		}catch(Exception e){
			// fall back to the unformatted template
		}
		
		return url;
	
	}

	/**
	 * A German-in-Germany locale gives de_DE, and a locale without a country gives a trailing
	 * underscore, as in de_. Returns null only when nothing is cached and context is null.
	 */
	private static String getLocale(Context context) {
		
			String localeStr;
			
				if (!TextUtils.isEmpty(cachedLocale)) {
					localeStr = cachedLocale;
					
				} else {
					if (context == null){
						return null;
					}
					
					Configuration currentConfig = context.getResources().getConfiguration();
					Locale locale = currentConfig.locale;
					
					DebugLog.logError("locale.getLanguage();" + locale.getLanguage() +",,,"+ locale.getCountry());
					localeStr = (new StringBuffer()).append(locale.getLanguage())
							.append("_").append(locale.getCountry()).toString();
					cachedLocale = localeStr;
				}
			
			
			return localeStr;
	}
}
