package com.torneno.videograbber.bookmark;

/**
 * Reports selection changes: the checked count (1 on long press, otherwise the number checked)
 * and the mode, MODE_EDIT or MODE_NORMAL.
 */
public abstract interface PositionListener
{
  public abstract void onCheckedCountChanged(int count);

  public abstract void onModeChanged(int mode);
}
