/*
 * Runnable that rescans the library by calling the layout's scanSdCard method.
 */
package com.torneno.videograbber.ui;

final class LibLayoutRefresher implements Runnable {
	final LibLayout layout;

	LibLayoutRefresher(LibLayout l) {
		this.layout = l;
	}

	@Override
	public final void run() {
		layout.scanSdCard();
	}
}
