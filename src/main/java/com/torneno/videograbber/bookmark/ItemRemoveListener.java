package com.torneno.videograbber.bookmark;

/**
 * Callback reporting the list position of a removed item.
 */
public abstract interface ItemRemoveListener {
	public abstract void onItemRemoved(int position);
}
