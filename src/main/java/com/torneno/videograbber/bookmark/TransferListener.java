package com.torneno.videograbber.bookmark;

/**
 * Transfer callbacks; the listeners in this package act only on completion and ignore all three
 * arguments.
 */
public abstract interface TransferListener
{
  public abstract void onTransferComplete(String paramString1, String paramString2, int paramInt);

  public abstract void onTransferStart(String paramString1, String paramString2, int paramInt);
}
