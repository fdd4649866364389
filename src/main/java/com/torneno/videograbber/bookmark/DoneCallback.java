/*
 * Single callback with no arguments that signals an operation has finished.
 */
package com.torneno.videograbber.bookmark;

public abstract interface DoneCallback
{
  public abstract void onDone();
}
