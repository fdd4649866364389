/*
 * Callback reporting that a list item moved from index from to index to.
 */
package com.torneno.videograbber.bookmark;

public abstract interface ItemMoveListener {
	public abstract void onItemMoved(int from, int to);
}
