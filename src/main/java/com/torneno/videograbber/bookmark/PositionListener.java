package com.torneno.videograbber.bookmark;

/**
 * Reports selection changes. The argument is a selection count: 1 on long press, otherwise the
 * number checked.
 */
public abstract interface PositionListener
{
  public abstract void onPositionDeselected(int paramInt);

  public abstract void onPositionSelected(int paramInt);
}
