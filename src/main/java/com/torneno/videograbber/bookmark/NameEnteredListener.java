/*
 * Receives the text the user typed into a name input dialog.
 */
package com.torneno.videograbber.bookmark;

public abstract interface NameEnteredListener
{
  public abstract void onNameEntered(String name);
}
