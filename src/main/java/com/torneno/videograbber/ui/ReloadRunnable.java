package com.torneno.videograbber.ui;

final class ReloadRunnable implements Runnable{
	
	final HomeView owner;
	
	ReloadRunnable(HomeView view){
		this.owner = view;
	}
	
	@Override
	public final void run() {
		// Shows the WebView's current URL in the text field, then updates the bookmark star for it.
		owner.setUrlText(owner.webView.getUrl());
		owner.updateFavoriteIcon(owner.activity, owner.webView.getUrl());
	}
}
