/*
 * Callback pair for a confirm-or-cancel choice, so implementations can react to either outcome.
 */
package com.torneno.videograbber.bookmark;

public abstract interface ActionListener
{
  public abstract void onCancel();

  public abstract void onConfirm();
}
