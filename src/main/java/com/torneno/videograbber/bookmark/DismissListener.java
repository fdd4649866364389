/*
 * Callback with no arguments, run when a popup is dismissed.
 */
package com.torneno.videograbber.bookmark;

public abstract interface DismissListener
{
  public abstract void onDismiss();
}
