/*
 * Declares the two button callbacks; both get the same three values, so an implementation can tell
 * confirm from cancel only by which method runs.
 */
package com.torneno.videograbber.bookmark;

/**
 * Buttons of the add and edit bookmark dialogs, each given the entered name and address and the
 * chosen folder entry; the listeners in this package act only on confirm and ignore all three
 * arguments.
 */
public abstract interface BookMarkInputListener
{
  public abstract void onConfirm(String name, String url, int folderIndex);

  public abstract void onCancel(String name, String url, int folderIndex);
}
