/*
 * Sends every link the help page tries to open to HelpView.handleUrl. Returning true stops the
 * WebView from loading the link itself.
 */
package com.torneno.videograbber.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
	
	final HelpView owner;
	
	HelpWebViewClient(HelpView view){
		this.owner=view;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		owner.handleUrl(url);
		return true;
	}
};
