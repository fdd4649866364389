/*
 * Keeps the home view's address bar, download icon and favourite icon in step with the web view,
 * and routes link clicks. Links with the apt- prefix carry download requests. They start a
 * download when licensed, or show a trial dialog otherwise. Every other link is loaded in the same
 * view.
 */
package com.torneno.videograbber.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torneno.videograbber.util.DebugLog;
import com.torneno.videograbber.util.LicenseManager;
import com.torneno.videograbber.util.url.UrlTools;

import java.net.URI;
import java.net.URISyntaxException;

final class BrowserWebViewClient extends WebViewClient {

	BrowserWebViewClient(HomeView homeview) {
		super();
		owner = homeview;
	}

	public final void doUpdateVisitedHistory(WebView webview, String s,
	                                         boolean flag) {
		// The view's current URL is used, not the URL argument.
		String url = webview.getUrl();
		owner.setUrlText(url);
		owner.showDownloadIcon(false);
		try {
			URI uri = new URI(url);
			String fragment = uri.getFragment();
			String path = uri.getPath();
			if (UrlTools.isSiteUrl(url) || UrlTools.isPageUrl(url)) {
				// Pages on media-host.example and the /m or /m/ path return early, so homeUrl and
				// message 3 are left alone there.
				if (url.contains("media-host.example")
						|| !TextUtils.isEmpty(path)
						&& (path.trim().equals("/m") || path.trim().equals("/m/"))) {
					return;
				}
				// Any path besides empty or / makes the page the new homeUrl. Otherwise a fragment
				// other than empty or / does, e.g. a site URL ending in #/video/1.
				if (!TextUtils.isEmpty(path) && !path.equals("/")) {
					owner.homeUrl = url;
					owner.handler.sendEmptyMessage(3);
				} else if (!TextUtils.isEmpty(fragment) && !fragment.equals("/")) {
					owner.homeUrl = url;
					owner.handler.sendEmptyMessage(3);
				}
			}
		} catch (URISyntaxException urisyntaxexception) {
			urisyntaxexception.printStackTrace();
		}
		// Runs even after a URI parse error, so only the early return skips the address and
		// favourite update.
		owner.setUrlText(url);
		owner.updateFavoriteIcon(owner.activity, url);
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		DebugLog.logError((new StringBuilder("shouldOverrideUrlLoading "))
				.append(s).toString());
		owner.showDownloadIcon(false);
		String trimmed = s.trim();
		if (trimmed.startsWith("apt-")) {
			// After the four-character prefix the text splits on |, e.g. apt-a|b|c gives a, b and
			// c. Fewer than three parts throw, which is only printed.
			String parts[] = trimmed.substring(4).split("\\|");
			try {
				String videoUrl = UrlTools.decodeUrl(parts[1]);
				String value = UrlTools.decodeValue(parts[2]);
				if (LicenseManager.licensed)
					owner.startDownload(parts[0], videoUrl, value);
				else
					DialogHelper.showTrialTipDialog(owner.activity,
							new TrialDownloadCallback(owner, videoUrl, value, parts[0]));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			webview.loadUrl(trimmed);
		}
		// Always true, so the web view never loads a link by itself; plain links go through
		// loadUrl above.
		return true;
	}

	final HomeView owner;
}
