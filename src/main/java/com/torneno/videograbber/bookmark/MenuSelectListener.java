/*
 * Receives the tapped row position of a pulldown menu, counted from 0.
 */
package com.torneno.videograbber.bookmark;

public abstract interface MenuSelectListener
{
  public abstract void onSelect(int position);
}
