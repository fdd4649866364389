/*
 * Implemented in this package by BookMarkDropListener, which passes the position on to
 * BookMarkView.startUpdateThread.
 */
package com.torneno.videograbber.bookmark;

/**
 * Callback reporting the list position where a dragged item is dropped.
 */
public abstract interface DropListener {
	public abstract void onDrop(int position);
}
